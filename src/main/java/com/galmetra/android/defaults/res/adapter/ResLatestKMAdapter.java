/*
 * Shows knowledge items as a text list with each row labelled by the item's name; a tap opens the
 * shared web view on that item's detail link.
 */
package com.galmetra.android.defaults.res.adapter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.home.adapter.HomeTextListAdapter;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/** The latest knowledge; a tap opens the knowledge's page. */
public class ResLatestKMAdapter extends HomeTextListAdapter<KmKnowledgeDetail> {

    public ResLatestKMAdapter(List<KmKnowledgeDetail> items, Fragment fragment) {
        super(items, fragment);
    }

    @Override
    protected String text(KmKnowledgeDetail item) {
        return item.getKnowledgeName();
    }

    @Override
    protected void onItemClick(KmKnowledgeDetail item) {
        // The title is the km_user module's default name, and the link is built from the knowledge
        // id and file type, then formatted with the res tag.
        fragment.startActivity(new Intent(fragment.getContext(), AppWebViewActivity.class)
                .putExtra("title", MobileAppUtil.getAppDefaultName("km_user", null))
                .putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("km_user",
                        item.getKnowledgeId(), item.getFileType()), "res")));
    }
}
