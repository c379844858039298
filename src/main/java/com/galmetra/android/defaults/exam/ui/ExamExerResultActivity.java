package com.galmetra.android.defaults.exam.ui;

import com.galmetra.android.defaults.R;

/**
 * Opened with an exercise's graded paper or its errors (weak data exer_submit_result_data); no file
 * holds its content, so it is a plain page.
 */
public class ExamExerResultActivity extends ExamPlainPageActivity {

    public ExamExerResultActivity() {
        super(R.string.exam_exer_result_title);
    }
}
