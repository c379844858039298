/*
 * Carries a paper whose parts are untyped Objects that readers cast to Map. ExamDetailActivity
 * reads examVO, and ExamExerResultActivity reads exerciseVO. examCache has no getter.
 */
package com.galmetra.android.defaults.exam.domain;

import java.io.Serializable;

/**
 * An exam or exercise paper as the server sends it; the exam screens read its parts and hand the
 * whole paper to the exam web page (biz.exam names it too).
 */
public class ExamPagerBean implements Serializable {

    private Object examVO;
    private Object examCache;
    private Object exerciseVO;

    /** The exam part (null for an exercise paper): the exam's title and settings, its questions. */
    public Object getExamVO() {
        return examVO;
    }

    /** The exercise part (null for an exam paper). */
    public Object getExerciseVO() {
        return exerciseVO;
    }
}
