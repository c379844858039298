/*
 * Lists the circle's posts in pages of ten on a RecyclerView. Rows come from an adapter chosen by
 * createAdapter, so subclasses can swap the adapter and the query through requestBody. Each page
 * is fetched on a worker thread with a blocking call, and the presenter passes it to
 * update2loadData. Scrolling to the last row loads the next page when the server said one exists.
 * Every action result from CirclePresenter triggers a reload of page one, not an edit of one row.
 * Results from the camera and album either open the send screen or go to the presenter as a new
 * background.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UriUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.dis.adapter.CircleHistoryAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同事圈 (older module): the posts page by page under the user's header (CircleAdapter), with the
 * comment box the adapter opens and the unread counts the header's new-messages row shows; after a
 * like, comment, reward or deletion the first page is read again so the list shows the server's
 * state.
 */
public class DisWorkCircleActivity extends BaseAppCompatActivity implements DisCircleContract.View<WorkmateCircleItem> {

    /**
     * Shared between the UI thread and the loader thread. Its page number moves to 1 on refresh
     * and up by one for each further page.
     */
    private final Page<WorkmateCircleItem> page = new Page<>(1, 10);
    private CirclePresenter<WorkmateCircleItem> presenter;
    private BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> adapter;
    private View commentBody;
    private EditText commentEdit;
    private CommentConfig commentConfig;
    /**
     * Set by load and cleared by update2loadData; it keeps the scroll listener from starting a
     * second load while one is running.
     */
    private boolean loading;
    /**
     * Comes from the last page loaded; it starts false, so no further page is requested until the
     * first load completes.
     */
    private boolean hasNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_work_circle_activity);
        initFinishBtn(R.id.return_btn);
        presenter = new CirclePresenter<>(this);
        adapter = createAdapter(presenter);
        RecyclerView list = findViewById(R.id.dis_work_circle_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only when the very last adapter position is visible. With 10 items, for
                // example, that is position 9, and the next page is requested once.
                if (hasNext && !loading && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    load(false);
                }
            }
        });
        commentBody = findViewById(R.id.dis_comment_body);
        commentEdit = findViewById(R.id.dis_comment_edit);
        // The box is cleared and hidden even when the text is blank or no config was set, in which
        // case nothing is sent.
        findViewById(R.id.dis_comment_send).setOnClickListener(v -> {
            String content = commentEdit.getText().toString().trim();
            if (!content.isEmpty() && commentConfig != null) {
                presenter.addComment(content, commentConfig);
            }
            commentEdit.setText("");
            commentBody.setVisibility(View.GONE);
        });
        load(true);
        // Only the main circle adapter has the unread fields that updateUnRead fills, so a
        // subclass with another adapter skips the request.
        if (adapter instanceof CircleAdapter) {
            presenter.getUnReadCount();
        }
    }

    /**
     * The header menus' camera and album: a post's picture opens the send screen with it; a new
     * background is uploaded and set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Camera and album shots are for a new post: the camera's path is read from
        // DisWorkCircleHistoryActivity.cameraPicList. Album picks are also added to that
        // activity's photoImgPathList when the list exists.
        if (requestCode == TamUtil.REQUEST_CAMERA || requestCode == TamUtil.REQUEST_ALBUM) {
            ArrayList<String> pictures = new ArrayList<>();
            if (requestCode == TamUtil.REQUEST_CAMERA) {
                pictures.add(DisWorkCircleHistoryActivity.cameraPicList);
            } else {
                pictures.addAll(picked(data));
                if (DisWorkCircleHistoryActivity.photoImgPathList != null) {
                    DisWorkCircleHistoryActivity.photoImgPathList.addAll(pictures);
                }
            }
            startActivity(new Intent(this, DisColleagueSendActivity.class).putStringArrayListExtra("COMMUNITY_SEND_PICTURES", pictures));
        } else if (requestCode == TamUtil.REQUEST_BACK_CAMERA) {
            // For a background photo from the camera, the path is read from the static field of
            // whichever adapter this screen uses.
            presenter.updateBackground(adapter instanceof CircleAdapter ? CircleAdapter.cameraPic : CircleHistoryAdapter.circleHistoryBgUrl);
        } else if (requestCode == TamUtil.REQUEST_BACK_ALBUM) {
            List<String> pictures = picked(data);
            // Only the first picked picture becomes the background; an empty pick does nothing.
            if (!pictures.isEmpty()) {
                presenter.updateBackground(pictures.get(0));
            }
        }
    }

    /** The files of the album's answer (one picture, or several). */
    private static List<String> picked(Intent data) {
        List<String> paths = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        // A multi-select answer arrives as ClipData and a single pick as the data URI; ClipData
        // wins when both are present.
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            File file = UriUtils.uri2File(uri);
            // URIs that cannot be resolved to a file are skipped, so the list can be shorter than
            // the selection or empty.
            if (file != null) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    /** The list's adapter: every colleague's posts under the user's header. */
    protected BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> createAdapter(
            CirclePresenter<WorkmateCircleItem> presenter) {
        CircleAdapter circleAdapter = new CircleAdapter(this);
        circleAdapter.setCirclePresenter(presenter);
        return circleAdapter;
    }

    /** The request's body: the page, and in a subclass the posts' query. */
    protected Map<String, Object> requestBody(Page<WorkmateCircleItem> request) {
        Map<String, Object> body = new HashMap<>();
        // Sends a fresh Page with the requested number and a fixed size of 10, not the request
        // object itself.
        body.put("openPage", new Page<>(request.getPageNo(), 10));
        return body;
    }

    protected BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    private void load(final boolean isRefresh) {
        // Set before the thread starts so that a scroll event during the fetch cannot start a
        // second load.
        loading = true;
        // A refresh goes back to page 1; otherwise the next page is asked for, for example 2 after
        // the first page.
        page.setPageNo(isRefresh ? 1 : page.getPageNo() + 1);
        new Thread(() -> {
            Page<WorkmateCircleItem> loaded = loadDataForPage(page);
            // The result is handed to the UI thread because the presenter passes it straight to
            // update2loadData, which changes the adapter.
            runOnUiThread(() -> presenter.loadData(loaded, isRefresh));
        }).start();
    }

    /** Never null: a failed call gives an empty page. */
    @Override
    public Page<WorkmateCircleItem> loadDataForPage(Page<WorkmateCircleItem> request) {
        try {
            ResponseModel<Page<WorkmateCircleItem>> result = ServiceManager.getCallService(DiscoverService.class)
                    .searchColleagueMessagePage(requestBody(request)).execute().body();
            // A missing body, a non-success code or a null result all fall through to the empty
            // page, as an exception does.
            if (result != null && result.getCode() == ResponseModel.CODE_SUCCESS && result.getResult() != null) {
                return result.getResult();
            }
        } catch (Exception e) {
            LogUtil.error("DisWorkCircleActivity", e);
        }
        return new Page<>();
    }

    @Override
    public void update2loadData(boolean loadType, Page<WorkmateCircleItem> loaded) {
        loading = false;
        hasNext = loaded.isHasNext();
        if (loadType) {
            // A refresh replaces the adapter's data with a copy of the rows, so later appends
            // change the adapter's own list and leave the page's untouched.
            adapter.setDatas(new ArrayList<>(loaded.getRows()));
        } else {
            // Appends in place and redraws everything, because no item range is computed.
            adapter.getDatas().addAll(loaded.getRows());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        commentConfig = config;
        commentBody.setVisibility(visibility);
        // A reply shows the nick name of the person being answered as the hint; a plain comment
        // clears the hint.
        commentEdit.setHint(config.replyUser != null ? config.replyUser.getNickName() : "");
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        // Every action callback reloads from page 1, so the list falls back to the first page and
        // the position arguments go unused.
        load(true);
    }

    @Override
    public void update2AddFavorite(int circlePosition) {
        load(true);
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        load(true);
    }

    @Override
    public void update2AddComment(int circlePosition, ColleagueComment addItem) {
        load(true);
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        load(true);
    }

    @Override
    public void updateReward(int circlePosition, int rewardCount, int type) {
        load(true);
    }

    /** The circle shows the user's own header; only a colleague's history asks for a profile. */
    @Override
    public void update2MessageUserDetail(UserInfo userInfo) {
    }

    @Override
    public void updateBackgroundBg(String imgPath) {
        // Stored in CircleAdapter's static field and on the current UserInfo, so the new
        // background stays in place after the list redraws.
        CircleAdapter.circleBgUrl = imgPath;
        UserInfo me = MainApplication.getUserInfo();
        if (me != null) {
            me.setCustomClgBgUrl(imgPath);
        }
        // Only the first row is redrawn, since the background and unread counts are drawn there.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void updateUnRead(ColleagueComment unRead) {
        if (adapter instanceof CircleAdapter) {
            CircleAdapter circleAdapter = (CircleAdapter) adapter;
            // Ignored unless the adapter is the main circle adapter, the only one with these
            // fields.
            circleAdapter.count = unRead.getCount();
            circleAdapter.systemCount = unRead.getSystemCount();
            circleAdapter.faceUrl = unRead.getFaceUrl();
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void gotoElsDetail(ElsCourseInfo courseInfo) {
        // The course id and this activity are handed to ElsNativeUtil, which decides whether the
        // course can be opened.
        ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(), this);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
    }
}
