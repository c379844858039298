/*
 * Shows the all-tasks screen by reusing HomePlainPageActivity as it is; the constructor only hands
 * it the title resource.
 */
package com.galmetra.android.defaults.tdlist.ui;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;

/** All tasks: the plainest screen, as no file holds it. */
public class TaskMainActivity extends HomePlainPageActivity {

    public TaskMainActivity() {
        super(R.string.home_task_main_title);
    }
}
