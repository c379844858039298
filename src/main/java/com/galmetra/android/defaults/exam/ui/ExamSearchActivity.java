/*
 * Shows only the shared bar with the search title, on the default plain layout.
 */
package com.galmetra.android.defaults.exam.ui;

import com.galmetra.android.defaults.R;

/**
 * Opened by the exam list's search field; no file holds its content, so it is a plain page.
 */
public class ExamSearchActivity extends ExamPlainPageActivity {

    public ExamSearchActivity() {
        super(R.string.exam_search_title);
    }
}
