/*
 * Lists study subjects by name; a tap first records the ResNewSubjectLoading event through
 * CkEventCollectionUtil, then opens the subject's detail page in the shared web view.
 */
package com.galmetra.android.defaults.res.adapter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.home.adapter.HomeTextListAdapter;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/** The latest study subjects; a tap opens the subject's page. */
public class ResLatestSubjectlListAdapter extends HomeTextListAdapter<CourseSubjectInfo> {

    public ResLatestSubjectlListAdapter(List<CourseSubjectInfo> items, Fragment fragment) {
        super(items, fragment);
    }

    @Override
    protected String text(CourseSubjectInfo item) {
        return item.getSubjectName();
    }

    @Override
    protected void onItemClick(CourseSubjectInfo item) {
        CkEventCollectionUtil.ResNewSubjectLoading();
        // Unlike the knowledge list, the link needs only the subject id and is formatted with the
        // STUDY tag rather than res; the title is the els_subject_manage module's default name.
        fragment.startActivity(new Intent(fragment.getContext(), AppWebViewActivity.class)
                .putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage", null))
                .putExtra("url", LinkUtil.getFormatLink(
                        MobileAppUtil.getModelDetailLink("els_subject_manage", item.getId()), "STUDY")));
    }
}
