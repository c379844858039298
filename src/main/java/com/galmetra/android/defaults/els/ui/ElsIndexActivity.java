/*
 * Three tab buttons each replace the content area with their own fragment, and the excellent tab
 * is opened at start. listAdapter is a public field set from outside this class. When the course
 * detail screen returns TOUPDATESTATUS, its selection result is applied to that adapter through
 * ElsNativeUtil.changeStatus.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.ui.index.ElsExcellentFragment;
import com.galmetra.android.defaults.els.ui.index.ElsNewestFragment;
import com.galmetra.android.defaults.els.ui.index.ElsTopRankingFragment;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

/** The course index: excellent, newest and monthly-top tabs. */
public class ElsIndexActivity extends BaseAppCompatActivity {

    /** The list whose course was tapped last; its row takes the selection the course screen answers. */
    public ElsListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_index_activity);
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
        tab(R.id.els_index_excellent_tab, ElsExcellentFragment.newInstance());
        tab(R.id.els_index_newest_tab, ElsNewestFragment.newInstance());
        tab(R.id.els_index_top_ranking_tab, ElsTopRankingFragment.newInstance());
        // performClick runs the tab's listener, so the excellent fragment is in place as soon as
        // onCreate ends.
        findViewById(R.id.els_index_excellent_tab).performClick();
    }

    private void tab(int id, Fragment fragment) {
        // Each tab keeps one fragment instance and reuses it on every tap. commitNow applies the
        // replacement immediately instead of queueing it.
        findViewById(id).setOnClickListener((View v) -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.els_index_content, fragment).commitNow());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is dropped while listAdapter is null or the returned data is missing.
        if (resultCode == ElsDetailNewActivity.TOUPDATESTATUS && data != null && listAdapter != null) {
            ElsNativeUtil.changeStatus(data.getBooleanExtra("hasSelectCourse", false), data.getStringExtra("courseId"), listAdapter);
        }
    }
}
