/*
 * Reuses the parent circle screen but narrows it to one author. The title shows the NAME extra.
 * The adapter is a CircleHistoryAdapter keyed to the CREATEBY extra. Every page request adds a
 * filter on that same id. When user details arrive, they go into the adapter and only the first
 * row is redrawn.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleHistoryAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * One colleague's posts on a timeline (extras createBy and name; CircleHistoryAdapter), with "post
 * today" in one's own; the picture paths its camera and album menus collect are kept here.
 */
public class DisWorkCircleHistoryActivity extends DisWorkCircleActivity {

    /**
     * These fields are static, so their values outlive any one instance of this screen and are
     * shared by every instance.
     */
    public static String cameraPicList;
    public static ArrayList<String> photoImgPathList;
    public static ArrayList<String> cameraImgPathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.dis_title)).setText(getIntent().getStringExtra(CircleAdapter.NAME));
    }

    @Override
    protected BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> createAdapter(
            CirclePresenter<WorkmateCircleItem> presenter) {
        CircleHistoryAdapter historyAdapter = new CircleHistoryAdapter(this);
        // The same CREATEBY extra also filters the requests in requestBody, so the adapter's user
        // and the loaded posts always agree.
        historyAdapter.setUserId(getIntent().getStringExtra(CircleAdapter.CREATEBY));
        historyAdapter.setCirclePresenter(presenter);
        return historyAdapter;
    }

    @Override
    protected Map<String, Object> requestBody(Page<WorkmateCircleItem> request) {
        Map<String, Object> body = super.requestBody(request);
        // super builds the body first, so put adds the queryCondition key or replaces one the
        // parent set under that key; singletonMap gives an immutable one-entry map.
        body.put("queryCondition", Collections.singletonMap("createBy", getIntent().getStringExtra(CircleAdapter.CREATEBY)));
        return body;
    }

    @Override
    public void update2MessageUserDetail(UserInfo userInfo) {
        ((CircleHistoryAdapter) getAdapter()).setUserInfo(userInfo);
        // The cast holds only while getAdapter returns the adapter made in createAdapter. Position
        // 0 is redrawn with the UserInfo as the change payload.
        getAdapter().notifyItemChanged(0, userInfo);
    }
}
