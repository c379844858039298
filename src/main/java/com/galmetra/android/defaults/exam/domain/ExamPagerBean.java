package com.galmetra.android.defaults.exam.domain;

import java.io.Serializable;

/**
 * An exam or exercise paper as the server sends it; the exam screens read its parts.
 */
public class ExamPagerBean implements Serializable {

    private Object exerciseVO;

    /** The exercise part (null for an exam paper). */
    public Object getExerciseVO() {
        return exerciseVO;
    }
}
