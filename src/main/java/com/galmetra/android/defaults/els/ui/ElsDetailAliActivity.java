/*
 * Plays a course's chapter resources on Android. It reads course ids from the launching intent and
 * asks the presenter for the chapter list, then for the user's study records, and uses them to
 * choose which resource to open and from what position. Video resources get a play authorization
 * and play in the Aliyun player view; other types show a cover image and can open a web component.
 * Each presenter step is started from the previous step's callback, and fields such as resourceId,
 * chapterId, recordId and the selected positions carry state between them. Progress is reported
 * every minute while playing, on item switch, near the end, on completion and once on release.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.VidAuth;
import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.utils.FixedToastUtils;
import com.galmetra.android.defaults.alivc.view.tipsview.ErrorInfo;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsAliChapterListAdapter;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.presenter.ElsDetailAliPresenter;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.view.ElsDetailAliView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter answers through showAliChapterList,
 * showStudyRecordList and showVideoPlayAuth, in that order of requests.
 */
public class ElsDetailAliActivity extends BaseMVPActivity<ElsDetailAliPresenter> implements ElsDetailAliView {

    @BindView(R.id.els_detail_alivcplayer)
    AliyunVodPlayerView mAliyunVodPlayerView;//阿里云播放器

    @BindView(R.id.els_detail_alivc_list)
    CustomExpandableListView mElsDetailAlivcList;

    @BindView(R.id.els_detail_cover_rl)
    RelativeLayout mElsDetailCoverRl;

    @BindView(R.id.els_detail_cover_back)
    ImageView mElsDetailCoverBack;

    @BindView(R.id.els_detail_course_cover_img)
    ImageView mElsDetailCourseCoverImg;
    private ElsAliChapterListAdapter mElsAliChapterListAdapter;
    private long currentStudyTime;

    private List<AliChapterInfo> mAliChapterInfos;
    private List<AliplayRecordInfo> mAliplayRecordInfos;//各个视频的记录列表

    private ErrorInfo currentError = ErrorInfo.Normal;//当前播放器的错误状态
    /**
     * Set from the adapter on item click or derived from the chosen record, and used to index
     * mAliChapterInfos and its resource list, so it must stay within range.
     */
    private int currentVideoPosition = 0;//刷新list时候的子列表的位置（用于高亮显示）
    private int currentSelectGroupPosition = 0;//刷新list时候group的位置
    private boolean isPlayFinish = false;//判断播放是否结束


    private String providerCorpCode = null;// course_provider_corpCode

    private String sourceId = null;//分页查询chapter时的

    private String courseId = null;//courseId

    /**
     * Both flags are recomputed in showStudyRecordList and passed to the player in
     * showVideoPlayAuth, so they apply to the next loaded video only.
     */
    private boolean allowHighSpeed = false;
    private boolean allowDrag = false;//allow_drag_progress_bar
    /**
     * Keeps the content-changed toast to one showing per activity instance, even though records
     * are fetched again on every item switch.
     */
    private boolean isShow = false;//课程调整提示是否已显示
    private boolean alert = false;
    private String resourceId = null;//resourceId

    private String resourceType = null;//resourceType

    private String resourceName = null;

    /**
     * Used as the id for the play-auth request; when null the selected item is treated as not
     * playable.
     */
    private String resourceRelId = null;//资源id
    private String recordId = null;//recordId
    private String coverPath = null;//课程封面
    /**
     * True only while the current item is a video; gates the save on item switch and the
     * close-time write in releasePlayer.
     */
    private boolean isVideoplay = false;//判断当前页面是否是显示播放器页面

    private String chapterId = null; //chapterId

    /**
     * Start position passed to setAuthInfo. It is set to 0 or to the larger of local and server
     * progress, and the near-end listener also overwrites it.
     */
    private Integer currentPosition = -1;//播放开始的时间记录
    /**
     * Despite its comment, this holds 90% of the duration from the play auth; releasePlayer only
     * writes a close record when it is above 0.
     */
    private Integer timeToFinish = 0;//播放关闭时候的时间记录

    /**
     * While false, a non-video result only shows the cover. Item clicks set it true so a web item
     * opens at once; returning from the web page resets it so the refresh doesn't reopen it.
     */
    private boolean isFirst = false;

    /**
     * Set when a new play auth arrives and cleared by changeStudyStatus, so the list marks the
     * video as studied at most once per load.
     */
    private boolean needUpdata = false;

    /**
     * Period of the progress-report loop started in onCreate, in milliseconds (60 s).
     */
    private int delayMills = 60 * 1000;

    @Override
    protected ElsDetailAliPresenter initPresenter() {
        return new ElsDetailAliPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(this.getWindow(), "up_my_course");
        setContentView(R.layout.els_detail_ali_activity);
        // Stays empty until showAliChapterList replaces it with the presenter's list.
        mAliChapterInfos = new ArrayList<>();
        // Player listeners are attached before initData starts the requests, so they are in place
        // before any video is loaded.
        initAliyunPlayerView();
        initData();
        ImmersionBar.with(this).titleBar(R.id.titlebar).init();
        // Self-rescheduling task on the player view: every delayMills it sends a progress update
        // with needSave false when the player is playing, then posts itself again.
        mAliyunVodPlayerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAliyunVodPlayerView.isPlaying()) {
                    updateCourseRecord(false);
                }
                mAliyunVodPlayerView.postDelayed(this, delayMills);
            }
        }, delayMills);
    }

    private void initData() {

        Intent intent = getIntent();
        providerCorpCode = intent.getStringExtra("providerCorpcode");
        courseId = intent.getStringExtra("courseId");
        sourceId = intent.getStringExtra("SourceId");
        coverPath = intent.getStringExtra("courseCover");

        // Starts the request chain; the result arrives in showAliChapterList.
        mPresenter.getCourseInfo(sourceId, providerCorpCode);

        mElsDetailCoverBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // releasePlayer also sets the result and finishes the activity.
                releasePlayer();
            }
        });

        mElsAliChapterListAdapter = new ElsAliChapterListAdapter(this);
        mElsDetailAlivcList.setAdapter(mElsAliChapterListAdapter);

        //单个视频的点击事件
        mElsAliChapterListAdapter.setOnScoItemClickListener(new ElsAliChapterListAdapter.OnScoItemClickListener() {
            @Override
            public void onScoClick(AliVideoInfo aliVideoInfo) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }

                // Items without a resourceRelId cannot be played or opened, so the click does
                // nothing.
                if (aliVideoInfo.getResourceRelId() == null) {
                    return;
                }
                // Saves progress of the video being left before the fields below are overwritten
                // with the new item.
                if (isVideoplay) {
                    updateCourseRecord(true);
                }
                //子列表被选中的位置
                currentVideoPosition = mElsAliChapterListAdapter.getCurrentSelectChildPosition();
                //group被选中的位置
                currentSelectGroupPosition = mElsAliChapterListAdapter.getCurrentSelectGroupPosition();
                // The adapter can return -1 for no selection; clamping to 0 keeps the chapter
                // lookup below in range.
                currentVideoPosition = currentVideoPosition > -1 ? currentVideoPosition : 0;
                currentSelectGroupPosition = currentSelectGroupPosition > -1 ? currentSelectGroupPosition : 0;
                //对关键字段进行赋值
                resourceId = aliVideoInfo.getResourceId();
                resourceType = aliVideoInfo.getResourceType();
                resourceRelId = aliVideoInfo.getResourceRelId();
                resourceName = aliVideoInfo.getResourceName();
                chapterId = mAliChapterInfos.get(currentSelectGroupPosition).getChapterId();
                // Refetching records lets showStudyRecordList find this item's record by the now
                // non-null resourceId; isFirst makes a web item open immediately.
                mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
                isFirst = true;
            }
        });
    }

    /**
     * 初始化阿里播放器
     */
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";//缓存的路径
        mAliyunVodPlayerView.setPlayingCache(false, sdDir, 60 * 60, 300L);
        mAliyunVodPlayerView.setCirclePlay(false);
        mAliyunVodPlayerView.setAutoPlay(true);
        // Each listener holds the activity only weakly and forwards to a private method here.
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setTimeToFinishListener(new MyTimeToFinishListener(this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekShowToastListener(this));
    }

    @Override
    public void showAliChapterList(List<AliChapterInfo> mChapterInfos) {
        // A null or empty chapter list means there is nothing to play: a toast is shown and the
        // screen closes; otherwise the records are requested next.
        if (mChapterInfos != null && mChapterInfos.size() > 0) {
            mAliChapterInfos = mChapterInfos;
            mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
        } else {
            FixedToastUtils.show(getApplicationContext(), "课程视频不存在");
            finish();
        }
    }

    //获取到预播放凭证
    @Override
    public void showVideoPlayAuth(AliplayAuthInfo aliplayAuthInfo) {
        // 请务必设置AuthInfo
        VidAuth vidAuth = new VidAuth();
        vidAuth.setPlayAuth(aliplayAuthInfo.getPlayAuth());
        vidAuth.setVid(aliplayAuthInfo.getVideoId());
        // Starts the video at currentPosition with the drag and high-speed permissions worked out
        // in showStudyRecordList.
        mAliyunVodPlayerView.setAuthInfo(vidAuth, currentPosition, allowDrag, allowHighSpeed);
        // For example a duration of 600 gives 540; the player then reports reaching it through
        // MyTimeToFinishListener.
        timeToFinish = (int) (aliplayAuthInfo.getDuration() * 0.9);
        needUpdata = true;
    }


    /*
     * 更新视频学习记录
     *
     * */
    private void updateCourseRecord(boolean needSave) {
        // Skipped until the player knows a positive duration. The duration is scaled by 0.0009
        // (0.9 × 0.001), so 600000 is sent as 540, and the position by 0.001, so 125000 is sent as
        // 125.
        if (mAliyunVodPlayerView.getDuration() > 0) {
            mPresenter.updateCourseRecord(
                    needSave, recordId, sourceId, courseId, chapterId, resourceId, currentStudyTime,
                    (int) (mAliyunVodPlayerView.getDuration() * 0.0009),
                    (long) (mAliyunVodPlayerView.getCurrentPosition() * 0.001), providerCorpCode, resourceType, 0L);
        }
    }


    @Override
    public void showStudyRecordList(List<AliplayRecordInfo> mRecordInfos) {
        //填充数据
        mElsAliChapterListAdapter.updateRecordData(mAliChapterInfos, mRecordInfos);
        //进行展开
        if (mAliChapterInfos != null) {
            for (int i = 0; i < mAliChapterInfos.size(); i++) {
                mElsDetailAlivcList.expandGroup(i);
            }
        }
        // Reset first, then granted by a finished record or by the chapter setting below.
        allowDrag = false;
        if (mRecordInfos != null && mRecordInfos.size() > 0) {
            // Only the first record's alert flag is checked.
            alert = mRecordInfos.get(0).isAlert();
            if (!isShow && alert) {
                showToast("管理员调整了这门课程的内容，您的学习记录可能因此发生变化");
                isShow = true;
            }
            AliplayRecordInfo liplayRecordInfo = null;
            // resourceId is null only before any item has been chosen or resolved; the record is
            // then picked by ElsPlayUtil's confirm-learning rule and the list positions are
            // derived from it.
            if (resourceId == null) {//未点击列表播放的选择确认学习的数据
                liplayRecordInfo = ElsPlayUtil.getRecordInfoByComfirmLearning(mRecordInfos);
                currentSelectGroupPosition = ElsPlayUtil.getGroupPositionByChapterId(liplayRecordInfo, mAliChapterInfos);
                currentVideoPosition = ElsPlayUtil.getChildPositionByVideoId(liplayRecordInfo, mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS());
            } else {//点击列表播放的视频数据
                liplayRecordInfo = ElsPlayUtil.getRecordInfoByVideoId(resourceId, mRecordInfos);
            }
            if (liplayRecordInfo != null) {
                // A confirmFinish of exactly 1 marks the resource finished: playback restarts at 0
                // and dragging is allowed.
                isPlayFinish = liplayRecordInfo.getConfirmFinish() != null && liplayRecordInfo.getConfirmFinish().compareTo(1) == 0;
                //当前播放位置，如果播放结束那么置为0，否则取本地与服务端记录中较大的位置
                currentPosition = isPlayFinish ? 0 : (getProgressCompareLocal(
                        liplayRecordInfo.getResourceId(), (int) liplayRecordInfo.getCurrentPosition()));
                recordId = liplayRecordInfo.getRecordId();
                resourceId = liplayRecordInfo.getResourceId();
                chapterId = liplayRecordInfo.getChapterId();
                AliVideoInfo aliVideoInfo = ElsPlayUtil.getAliVideoInfoByVideoId(resourceId, chapterId, mAliChapterInfos);
                resourceRelId = aliVideoInfo.getResourceRelId();
                resourceType = aliVideoInfo.getResourceType();
                resourceName = aliVideoInfo.getResourceName();
                allowDrag = liplayRecordInfo.getConfirmFinish() != null && liplayRecordInfo.getConfirmFinish().compareTo(1) == 0;//是否能拖动状态
            } else {//如果是空的说明没播过，从头开始播放
                // This resource has no record yet, so it plays from the start with no recordId.
                recordId = null;
                currentPosition = 0;
            }
        } else {//当前没有记录
            // No records at all: the resource at the current positions is used, which is the first
            // item of the first chapter on first load.
            chapterId = mAliChapterInfos.get(currentSelectGroupPosition).getChapterId();
            resourceId = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceId();
            resourceRelId = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceRelId();
            resourceType = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceType();
            resourceName = mAliChapterInfos.get(currentSelectGroupPosition).getResourceDTOS().get(currentVideoPosition).getResourceName();
        }
        //按章节设置补充判断是否允许拖动
        if (!allowDrag)
            allowDrag = mAliChapterInfos.get(currentSelectGroupPosition).getAllowDrag() != null && mAliChapterInfos.get(currentSelectGroupPosition).getAllowDrag() == 1;
        allowHighSpeed = mAliChapterInfos.get(currentSelectGroupPosition).getAllowHighSpeed() != null && mAliChapterInfos.get(currentSelectGroupPosition).getAllowHighSpeed() == 1;
        //进行点击高亮被选中中的资源位置设置
        mElsAliChapterListAdapter.setSelected(currentVideoPosition, currentSelectGroupPosition);
        mElsAliChapterListAdapter.notifyDataSetChanged();//列表刷新显示

        //每次判断视频是否可播放
        if (resourceRelId == null || resourceType == null) {
            FixedToastUtils.show(getApplicationContext(), "资源不存在");
            return;
        }
        // Any type containing "video" goes to the player; the play-auth result continues in
        // showVideoPlayAuth.
        if (resourceType.contains("video")) {
            mElsDetailCoverRl.setVisibility(View.GONE);
            mAliyunVodPlayerView.onResume();
            //视频直接播放
            mAliyunVodPlayerView.setVisibility(View.VISIBLE);
            mPresenter.getVideoPlayAuth(resourceRelId);
            isVideoplay = true;
        } else {//web html资源处理
            mElsDetailCoverRl.setVisibility(View.VISIBLE);
            // A cover URL is loaded with a placeholder and fitted centred; without one the default
            // drawable is stretched to fill.
            if (coverPath != null) {
                Glide.with(this).asBitmap().load(coverPath)
                        .apply(new RequestOptions().placeholder(R.drawable.els_course_cover_default_new))
                        .into(mElsDetailCourseCoverImg);
                mElsDetailCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mElsDetailCourseCoverImg.setImageResource(R.drawable.els_course_cover_default_new);
                mElsDetailCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            mAliyunVodPlayerView.setVisibility(View.GONE);
            mAliyunVodPlayerView.onStop();
            // On the first non-video result after start or after returning from the web page, only
            // the cover is shown and the web page is not opened.
            if (!isFirst) {
                isFirst = true;
                return;
            }
            isVideoplay = false;
            jumpToWebview();
        }
    }

    /**
     * Local progress is stored under a key joining the user id (empty when no user is set) with
     * the resource id, defaulting to 0; the larger of the two values is returned.
     */
    private int getProgressCompareLocal(String resourceId, int serverPosition) {
        String userId = GlobalData.getInstance().getUserInfo() != null ? GlobalData.getInstance().getUserInfo().getUserId() : "";
        int localPosition = TbcSPUtils.getSP().getInt("course_local_progress" + userId + resourceId, 0);
        return Math.max(localPosition, serverPosition);
    }

    /**
     * Builds the web URL from the current course, chapter and resource ids and opens it through
     * the "biz_web" CC component with title, URL and bridge type in a bundle.
     */
    public void jumpToWebview() {
        String url = WebUrlUtils.INSTANCE.getElsDetailAliUrl(courseId, providerCorpCode, sourceId, chapterId, resourceId);
        Bundle bundle = new Bundle();
        bundle.putString("web_intent_data_title", resourceName);
        bundle.putString("web_intent_data_url", url);
        bundle.putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.getValue());
        CC cc = CC.obtainBuilder("biz_web")//跳转到web组件
                .setActionName("web_intent_to_tbc_web_activity")
                .setContext(mContext)
                .addParam("web_intent_data", bundle)
                .build();
        cc.call();
    }

    private void onCompletion() {
        // The save happens even if the near-end listener already saved; the list is marked only if
        // that listener has not done so.
        updateCourseRecord(true);//视频结束时候无论如何更新
        if (needUpdata) {
            changeStudyStatus();
        }
        mAliyunVodPlayerView.onStop();
    }

    /**
     * 刷新当前已读课程
     */
    private void changeStudyStatus() {
        // Cleared first so a later completion or near-end event does not mark the list again.
        needUpdata = false;
        mElsAliChapterListAdapter.changeStudyStatus(currentVideoPosition, currentSelectGroupPosition);
        mElsAliChapterListAdapter.notifyDataSetChanged();
    }


    /**
     * 当前Seek（拖动）时显示message
     */
    private void onShowToast() {
        FixedToastUtils.show(getApplicationContext(), this.getString(R.string.sorry_seek_content));
    }

    /**
     * 控制控件开始/暂停，状态为6时点击重播
     */
    private void onPlayStateSwitch(int state) {
        // Only state 6 acts, replaying the video; states 3 and 4 are left as no-ops.
        switch (state) {
            case 3:
                break;
            case 4:
                break;
            case 6:
                mAliyunVodPlayerView.rePlay();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    //关闭页面触发的方法
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here, when the screen is closing, writes the close record before onDestroy;
        // the isDestroyed guard makes the later call a no-op.
        if (this.isFinishing()) {
            releasePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request 511 with a non-zero result refreshes the records; isFirst is
        // cleared so a web item is not reopened.
        if (requestCode == 511) {
            if (resultCode != 0) {
                mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
                isFirst = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }


    /**
     * Set once the player is destroyed so a second releasePlayer call returns early.
     */
    private boolean isDestroyed = false;

    /**
     * 释放播放器资源
     */
    private void releasePlayer() {

        if (isDestroyed) {
            return;
        }
        if (mAliyunVodPlayerView != null) {
            // The close record is written only when a video was loaded, since timeToFinish stays 0
            // until a play auth arrives.
            if (isVideoplay && timeToFinish > 0) {
                mPresenter.writeRecordWhileClose(recordId, sourceId, courseId, chapterId, resourceId, currentStudyTime,
                        timeToFinish, (long) (mAliyunVodPlayerView.getCurrentPosition() * 0.001), providerCorpCode, resourceType, 0L);
            }
            mAliyunVodPlayerView.onDestroy();

            isDestroyed = true;

            // Reports OTHERACTIVITY to the caller before finishing.
            setResult(ElsDetailNewActivity.OTHERACTIVITY);
            finish();
        }
    }

    /**
     * Each listener class is static and holds the activity weakly, so the player does not keep it
     * alive; events after it is collected are dropped.
     */
    private static class MySeekShowToastListener implements AliyunVodPlayerView.OnSeekShowToastListener {
        WeakReference<ElsDetailAliActivity> weakReference;

        MySeekShowToastListener(ElsDetailAliActivity ElsAliOSSPlayerActivity) {
            weakReference = new WeakReference<>(ElsAliOSSPlayerActivity);
        }

        @Override
        public void onSeekShowToast() {
            ElsDetailAliActivity elsAliOSSPlayerActivity = weakReference.get();
            if (elsAliOSSPlayerActivity != null) {
                elsAliOSSPlayerActivity.onShowToast();
            }
        }
    }

    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<ElsDetailAliActivity> weakReference;

        MyPlayStateBtnClickListener(ElsDetailAliActivity ElsAliOSSPlayerActivity) {
            weakReference = new WeakReference<>(ElsAliOSSPlayerActivity);
        }

        @Override
        public void onPlayBtnClick(int playState) {
            ElsDetailAliActivity elsAliOSSPlayerActivity = weakReference.get();
            if (elsAliOSSPlayerActivity != null) {
                elsAliOSSPlayerActivity.onPlayStateSwitch(playState);
            }
        }
    }

    /**
     * 视频播放超过0.9时, 要求时时进行接口更新，使得自动更新课程播放状态
     */
    private static class MyTimeToFinishListener implements AliyunVodPlayerView.OnTimeToFinishListener {
        private final WeakReference<ElsDetailAliActivity> weakReference;

        public MyTimeToFinishListener(ElsDetailAliActivity elsAliOSSPlayerActivity) {
            this.weakReference = new WeakReference<>(elsAliOSSPlayerActivity);
        }

        @Override
        public void timeToFinish(int position) {
            ElsDetailAliActivity activity = weakReference.get();
            // needUpdata lets only the first near-end event per loaded video save progress and
            // mark the list.
            if (activity == null || !activity.needUpdata) {
                return;
            }
            activity.currentPosition = position;
            activity.updateCourseRecord(true);
            activity.changeStudyStatus();
        }
    }

    /**
     * 播放结束事件
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<ElsDetailAliActivity> activityWeakReference;

        public MyCompletionListener(ElsDetailAliActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            // Events after the activity is collected are ignored.
            ElsDetailAliActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }
}
