package com.galmetra.android.defaults.exam.ui;

import com.galmetra.android.defaults.R;

/**
 * Opened by the exam list (and the study map); no file holds its content, so it is a plain page.
 */
public class ExamDetailActivity extends ExamPlainPageActivity {

    public ExamDetailActivity() {
        super(R.string.exam_detail_title);
    }
}
