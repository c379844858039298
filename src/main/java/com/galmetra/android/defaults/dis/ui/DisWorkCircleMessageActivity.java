/*
 * Shows a paged list of colleague-circle comment messages, either unread ones or history ones,
 * chosen by the "isRead" intent extra. Loading runs on a plain background thread. getPage picks
 * the page number, loadDataForPage makes the service call, and the result is posted to
 * loadDateHandler, which hands it to the presenter with a load type: what 1 replaces the list and
 * what 0 appends to it. update2loadData fills the adapter and installs or removes the load-more
 * listener, depending on whether another page exists. pageTotal and workPages are written from
 * those worker threads and read on the main thread.
 */
package com.galmetra.android.defaults.dis.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.adapter.CircleMessageAdapter;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.api.OnMoreListener;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.view.DisCircleContract;
import com.galmetra.android.defaults.dis.view.DisSwipeMessageLayout;
import com.galmetra.android.defaults.dis.view.TbcRecyclerView;
import com.galmetra.android.defaults.dis.view.TbcSwipeRefreshLayout;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

public class DisWorkCircleMessageActivity extends BaseAppCompatActivity implements DisCircleContract.View<ColleagueComment> {

    /**
     * 删除所有消息
     */
    public static TextView deleteAll;
    private TbcSwipeRefreshLayout swipeRefreshLayout;
    private TextView mTvSideBarHint;
    private Context mContext;
    private LinearLayoutManager layoutManager;
    private CircleMessageAdapter mCircleMessageAdapter;
    private TbcRecyclerView recyclerView;
    /**
     * Total record count from the latest response that had rows. The scroll listener compares it
     * with the last fully visible position to detect the end of the list.
     */
    public long pageTotal = 0;
    private TbcSwipeRefreshLayout.OnRefreshListener refreshListener;
    private Handler loadDateHandler;
    /**
     * One Page object reused for every request. getPage creates it lazily and moves its page
     * number.
     */
    private Page<ColleagueComment> workPages;
    private CirclePresenter<ColleagueComment> presenter;
    private ImageView closeBtn;
    /**
     * 是否已读
     */
    private boolean isRead;

    /**
     * pull refresh
     */
    private static final boolean TYPE_PULLREFRESH = true;

    private static final boolean TYPE_UPLOADREFRESH = false;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitvity_dis_message);
        // A Handler built without a Looper binds to the creating thread's looper, here the main
        // thread, so handleMessage runs on the UI thread even though messages come from worker
        // threads.
        loadDateHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                boolean isType = true;
                // what 1 comes from the refresh listener and selects a replacing load. Any other
                // value, 0 from the load-more listener, selects appending.
                if (msg.what == 1) {
                    isType = true;
                } else {
                    isType = false;
                }
                // 加载网络数据
                Page screenPage = (Page) msg.obj;
                // presenter is assigned right after this handler is created and before any worker
                // thread is started, so it is set by the time a message arrives.
                presenter.loadData(screenPage, isType);
            }
        };
        // The presenter must exist before initView, which passes it to the adapter.
        presenter = new CirclePresenter<>(this);
        // The flag is the inverse of the extra's presence. It is true when the extra is missing or
        // blank; any non-blank value, for example "1", gives false, which is unread mode.
        isRead = !StringUtils.isNotBlank(getIntent().getStringExtra("isRead"));
        mContext = getApplicationContext();
        // initView hands isRead to the adapter, so the flag has to be set before this call.
        initView();
        initCloseBtn();
        // Posting defers the first load until the refresh view is attached. It clears the spinner
        // state and calls the refresh listener directly to fetch page 1.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(false);
                refreshListener.onRefresh();
            }
        });
    }

    private void initCloseBtn() {
        closeBtn = findViewById(R.id.return_btn);
        // findViewById returns null when the layout has no view with this id, hence the guard.
        if (closeBtn != null)
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisWorkCircleMessageActivity.this.finish();
                }
            });
    }

    private void initView() {
        recyclerView = (TbcRecyclerView) findViewById(R.id.dis_message_recycleView);
        deleteAll = findViewById(R.id.right_btn);
        swipeRefreshLayout = (TbcSwipeRefreshLayout) findViewById(R.id.ptr_layout);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        View moreView = recyclerView.getMoreProgressView();
        // Stretches the load-more progress footer across the full width of the list.
        moreView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        refreshListener = new TbcSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadDataForPage waits on a network request, so it runs on a new thread, and the
                // result comes back to the UI thread through loadDateHandler.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // getPage(true) resets the shared page to number 1 before the request.
                        msg.obj = loadDataForPage(getPage(true));
                        msg.what = 1;
                        loadDateHandler.sendMessage(msg);
                    }
                }.start();
            }
        };
        // 手指抬起时，将已滑开的消息条目滑回原位
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:    // 触摸屏幕后松开手指时执行此处代码
                        // The row last swiped open is kept in a static cache on
                        // DisSwipeMessageLayout and is closed smoothly whenever a finger lifts
                        // anywhere on the list.
                        DisSwipeMessageLayout viewCache = DisSwipeMessageLayout.getViewCache();
                        if (viewCache != null) {
                            viewCache.smoothClose();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and rows
                // still get their touches.
                return false;
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见view的位置
                    int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    // 到达列表底部
                    if (pageTotal == (lastVisibleItemPosition + 1)) {
                        // Example: with pageTotal 25, a last completely visible position of 24
                        // gives 24 + 1 = 25, so this toast shows. If the last row is only partly
                        // visible, the index is smaller and nothing shows.
                        showToast("到底了，没有更多了");
                    }
                }
                // 滚动状态变化时恢复 Glide 图片加载
                if (Util.isOnMainThread()) {
                    // resumeRequests is only called when Util.isOnMainThread confirms the callback
                    // runs on the main thread.
                    Glide.with(getApplicationContext()).resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //以下是与数据相关的
        mCircleMessageAdapter = new CircleMessageAdapter(this);
        // The adapter gets the read mode and the presenter before it is attached to the list.
        mCircleMessageAdapter.setRead(isRead);
        mCircleMessageAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(mCircleMessageAdapter);
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        // 删除这一条数据
        List<ColleagueComment> datas = mCircleMessageAdapter.getDatas();
        LogUtil.debug("circleId", circleId);
        // The id "all" clears the whole list. Any other id removes only the first row whose
        // comment id equals it, then stops scanning.
        if (circleId.equals("all")) {
            mCircleMessageAdapter.setDatas(null);
            mCircleMessageAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (circleId.equals(datas.get(i).getCommentId())) {
                    datas.remove(i);
                    mCircleMessageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void update2AddFavorite(int favortId) {
        // do nothing
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        // do nothing
    }

    @Override
    public void update2AddComment(int circlePosition, ColleagueComment newItem) {
        // do nothing
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // do nothing
    }

    @Override
    public void update2loadData(boolean loadType, Page<ColleagueComment> page) {
        List<ColleagueComment> datas = page.getRows();
        if (datas.size() != 0) {
            for (ColleagueComment colleagueComment : datas) {
                LogUtil.debug("ColleagueComment", colleagueComment.toString());
            }
        }
        // 设置数据
        if (loadType) {
            // loadType true, a refresh, stops the spinner and replaces the adapter's list. False
            // appends the new rows to the list already shown.
            recyclerView.setRefreshing(false);
            mCircleMessageAdapter.setDatas(datas);
        } else {
            mCircleMessageAdapter.getDatas().addAll(datas);
        }
        mCircleMessageAdapter.notifyDataSetChanged();
        boolean hasNextPage = page.isHasNext();
        // With a next page, a more-listener is installed that fetches the following page. Without
        // one, the listener is removed and the footer progress hidden, so scrolling to the bottom
        // no longer starts requests.
        if (hasNextPage) {
            recyclerView.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            // getPage(false) moves the shared page number up by one, for example
                            // from 1 to 2. what 0 makes the handler append the rows.
                            msg.obj = loadDataForPage(getPage(false));
                            msg.what = 0;
                            loadDateHandler.sendMessage(msg);
                        }
                    }.start();
                }
            }, 1);
        } else {
            recyclerView.removeMoreListener();
            recyclerView.hideMoreProgress();
        }
    }

    @Override
    public void update2MessageUserDetail(UserInfo userInfo) {
        // do nothing
    }

    @Override
    public void updateBackgroundBg(String imgPath) {
        // do nothing
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // do nothing
    }

    @Override
    public void showProgress() {
        // do nothing
    }

    @Override
    public void hideProgress() {
        // do nothing
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // do nothing
    }

    @Override
    public void updateReward(int circlePosition, int rewardCount, int type) {
        // do nothing
    }

    @Override
    public void updateUnRead(ColleagueComment unReadCount) {
        // do nothing
    }

    @Override
    public Page<ColleagueComment> loadDataForPage(Page<ColleagueComment> page) {
        // This empty Page is returned when the response is null, unsuccessful or without rows, or
        // when the call throws.
        Page<ColleagueComment> getPage = new Page<>();
        ColleagueComment colleagueComment = new ColleagueComment();
        // The query object selects the message set. Unread mode asks for unread comments and marks
        // them for a read update. Read mode marks them for update and asks for comments shown in
        // history. Both modes hide other info.
        if (!isRead) {
            colleagueComment.setRead(false);
            colleagueComment.setNeedUpdateRead(true);
        } else {
            // 更新消息已读
            colleagueComment.setNeedUpdateRead(true);
            // 在历史消息中显示
            colleagueComment.setShowInHistory(true);
        }
        colleagueComment.setShowOtherInfo(false);// 不显示其它信息
        // The passed-in page, which is workPages, is changed in place: its size becomes 10,
        // replacing the 20 set in getPage, and its rows and sort name are cleared before sending.
        page.setPageSize(10);
        page.setRows(null);
        page.setSortName(null);
        try {
            ResponseModel<Page<ColleagueComment>> result =
                    ServiceManager.getCallService(DiscoverService.class).searchImColleagueCommentPage(colleagueComment, page).execute().body();
            if (result != null) {
                if (result.getCode() == ResponseModel.CODE_SUCCESS) {
                    Page<ColleagueComment> resultPage = result.getResult();
                    // 无数据时返回空页
                    if (resultPage != null && resultPage.getRows() != null && resultPage.getRows().size() > 0) {
                        // pageTotal changes only when rows come back, so an empty response keeps
                        // the previous total.
                        pageTotal = resultPage.getTotal();
                        getPage = resultPage;
                    }
                } else {
                    LogUtil.debug("获取同事圈消息列表数据失败：searchImColleagueCommentPage", result.getMsg());
                }
            }
        } catch (Exception e) {
            LogUtil.error("获取同事圈消息列表数据失败：searchImColleagueCommentPage", e);
        }

        return getPage;
    }

    public Page<ColleagueComment> getPage(boolean isFlush) {
        // Created once with page size 20 and then reused. A refresh sets page 1, and each
        // more-request adds one, so successive requests go 1, 2, 3.
        if (workPages == null) {
            workPages = new Page<ColleagueComment>();
            workPages.setPageSize(20);
        }
        if (isFlush) {
            workPages.setPageNo(1);
        } else {
            workPages.setPageNo(workPages.getPageNo() + 1);
        }
        return workPages;
    }

    @Override
    public void gotoElsDetail(ElsCourseInfo courseInfo) {
        // do nothing
    }
}
