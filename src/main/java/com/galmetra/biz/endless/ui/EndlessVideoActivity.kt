/*
 * Shows a vertically paged feed of videos: either pages loaded from the list request, or a single
 * video when a resource id extra is passed. Each loaded video is registered with one shared list
 * player by its video id. One player layout is moved into whichever page becomes current. The
 * pager listener starts and stops playback, asks for the next page near the end, and saves viewed
 * time through the presenter. Presenter results are added to the list the adapter shows, while
 * pageBean, isLoadingData and isLastPage decide whether more requests are made. Lifecycle calls
 * pause and resume the player and timer, and release the player at the end.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.AliListPlayer
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessVideoContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter
import com.galmetra.biz.endless.widget.LoadingRippleView
import com.galmetra.biz.endless.widget.PagerLayoutManager
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventEndlessData
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.bean.PendingTransition

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 不限视频展示界面入口
 */
class EndlessVideoActivity : BaseMvpActivity<EndlessVideoPresenter>(), EndlessVideoContract.View {

    companion object {
        /**
         * Both request codes are handled only for RESULT_OK in onActivityResult, and both act on
         * the view holder at mCurrentPosition.
         */
        const val REQUEST_CODE_VIEW_ALL_REPLY = 10001  // 查看全部评论操作回调请求码
        const val REQUEST_CODE_SHARE = 10002  // 分享操作回调请求码

        private const val MS_ONE_SECOND = 1000L  // 1秒
        /**
         * The next page is requested once fewer than this many items remain from the current page
         * to the end of the list.
         */
        private const val DEFAULT_PRELOAD_NUMBER = 5  // 默认预加载主题个数
    }

    /**
     * 视频id
     */
    private val resourceId: String by lazy { intent.getStringExtra("endless_video_resource_id") ?: "" }
    /**
     * 上下页滑动管理对象
     */
    private val pagerLayoutManager: PagerLayoutManager by lazy {
        PagerLayoutManager(mContext)
    }
    /**
     * 视频播放对象
     */
    internal val aliyunListPlayer: AliListPlayer by lazy(AliyunListPlayerFactory(this))
    /**
     * 视频播放布局
     */
    private val playerLayout: View by lazy(PlayerLayoutFactory(this))
    /**
     * 视频集合数据
     */
    private val videoList: ArrayList<VideoInfoBean> by lazy(VideoListProvider)
    /**
     * 视频集合适配器
     */
    internal val videoAdapter: EndlessVideoAdapter by lazy {
        EndlessVideoAdapter(videoList)
    }
    /**
     * 分页信息
     */
    private val pageBean: PageBean by lazy(PageBeanProvider)
    /**
     * 视频记录时长任务
     */
    private val timeRunnable: Runnable by lazy(TimeRunnableFactory(this))
    /**
     * 是否正在加载数据
     */
    private var isLoadingData: Boolean = false
    /**
     * 是否是最后一页
     */
    private var isLastPage: Boolean = false
    /**
     * 是否正在播放
     */
    internal var isPlaying: Boolean = false

    /*===================================================播放信息===================================================*/
    /**
     * 当前播放位置
     */
    internal var mCurrentPosition: Int = 0
    /**
     * 当前已观看视频时长
     */
    internal var videoViewedTime: Int = 0
    /*===================================================播放信息===================================================*/

    override fun layoutId(): Int = R.layout.biz_endless_video_list_activity

    override fun createPresenter(): EndlessVideoPresenter = EndlessVideoPresenter()

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(findViewById<LinearLayout>(R.id.llEndlessVideoTitleLayout)).init()
    }

    override fun initView() {
        // 关闭
        findViewById<ImageView>(R.id.ivEndlessVideoClose).setOnClickListener { onBackPressedSupport() }
        // 搜索
        findViewById<ImageView>(R.id.ivEndlessVideoUserSearch).apply {
            // The search and mine buttons show only in feed mode, when no resource id was passed;
            // a single-video launch hides both.
            visibility = if (StringUtils.isEmpty(resourceId)) View.VISIBLE else View.GONE
            setOnClickListener {
                startActivity(Intent(this@EndlessVideoActivity, EndlessSearchVideoUserActivity::class.java))
            }
        }
        // 我的
        findViewById<ImageView>(R.id.ivEndlessVideoMine).apply {
            visibility = if (StringUtils.isEmpty(resourceId)) View.VISIBLE else View.GONE
            setOnClickListener {
                // With no user info in GlobalData, the tap does nothing.
                GlobalData.getInstance().getUserInfo()?.also {
                    startActivity(Intent(this@EndlessVideoActivity,
                            EndlessUserActivity::class.java).apply {
                        putExtra("userId", it.userId)
                        putExtra("userName", it.userName)
                        putExtra("userAvatar", it.getFaceUrl())
                    })
                }
            }
        }

        findViewById<RecyclerView>(R.id.rvEndlessVideoList).apply {
            setHasFixedSize(true)
            pagerLayoutManager.apply {
                setItemPrefetchEnabled(true)
                setOnViewPagerListener(object : PagerLayoutManager.OnViewPagerListener {

                    // Position of the page last released while it was current; -1 means none,
                    // which lets a page that was released and then selected again restart
                    // playback.
                    private var mLastStopPosition: Int = -1

                    override fun onInitComplete() {
                        val findFirstVisibleItemPosition = pagerLayoutManager.findFirstVisibleItemPosition()
                        if (findFirstVisibleItemPosition != RecyclerView.NO_POSITION) {
                            mCurrentPosition = findFirstVisibleItemPosition
                        }
                        // Example: with 8 items and first visible page 4, 8 - 4 = 4 is below 5, so
                        // if no load is running and more pages exist, the next page is requested.
                        if (videoAdapter.itemCount - findFirstVisibleItemPosition >= DEFAULT_PRELOAD_NUMBER || isLoadingData || isLastPage)
                        else {
                            isLoadingData = true
                            // pageNo is incremented on the shared pageBean before the request, so
                            // the presenter receives the next page number; a failed request steps
                            // it back (getVideoInfoListFailed).
                            mPresenter.getVideoInfoList(pageBean.apply { pageNo++ })
                        }
                        // Playback starts on the first visible page, and the release marker and
                        // viewed time are reset for it.
                        startPlay(mCurrentPosition)
                        mLastStopPosition = -1
                        videoViewedTime = 0
                    }

                    override fun onPageRelease(p0: Boolean, position: Int) {
                        // Only the page that is currently playing stops and saves its viewed time;
                        // releases of other pages are ignored.
                        if (mCurrentPosition == position) {
                            mLastStopPosition = position
                            stopPlay()
                            // 保存视频时长
                            if (videoViewedTime > 5) {
                                mPresenter.saveVideoViewedAndTime(videoViewedTime, videoList[position].videoId)
                            }
                        }
                    }

                    override fun onPageSelected(position: Int, p1: Boolean) {
                        // Selecting the page already playing does nothing, unless that same page
                        // was just released, in which case playback restarts on it.
                        if (mCurrentPosition == position && mLastStopPosition != position)
                        else {
                            if (videoAdapter.itemCount - position >= DEFAULT_PRELOAD_NUMBER || isLoadingData || isLastPage) {
                            } else {
                                isLoadingData = true
                                mPresenter.getVideoInfoList(pageBean.apply { pageNo++ })
                            }
                            startPlay(position)
                            mCurrentPosition = position
                            videoViewedTime = 0
                        }
                    }

                })
            }
            layoutManager = pagerLayoutManager
            adapter = videoAdapter
        }
    }

    override fun startLoad() {
        if (StringUtils.isEmpty(resourceId)) {
            // The first list request sends pageBean as is, without incrementing pageNo; later
            // requests increment it to ask for the following pages.
            mPresenter.getVideoInfoList(pageBean)
        } else {
            // With a resource id, only that one video is fetched instead of the paged list.
            mPresenter.getVideoInfoById(resourceId)
        }
        startVideoLoading()
    }

    override fun getVideoInfoListResult(videoInfoList: List<VideoInfoBean>) {
        // A short page marks the end: with pageSize 10, a result of 7 sets isLastPage, so no
        // further page is requested.
        if (videoInfoList.size < pageBean.pageSize) isLastPage = true
        videoInfoList.forEach {
            // Each video is added to the player under its id before it appears in the list,
            // because startPlay switches sources with moveTo using that id.
            aliyunListPlayer.addUrl(it.videoUrl, it.videoId)
        }
        videoList.addAll(videoInfoList)
        videoAdapter.notifyDataSetChanged()
        isLoadingData = false
    }

    override fun getVideoInfoListFailed() {
        // Only a next-page request sets isLoadingData and increments pageNo (the first load from
        // startLoad does neither), so the failed page is asked for again on a later scroll.
        if (isLoadingData) {
            pageBean.pageNo--
            isLoadingData = false
        }
    }

    override fun getVideoInfoByIdResult(videoInfoBean: VideoInfoBean?) {
        if (videoInfoBean != null) {
            aliyunListPlayer.addUrl(videoInfoBean.videoUrl, videoInfoBean.videoId)
            videoList.add(videoInfoBean)
            videoAdapter.notifyDataSetChanged()
        }
        // Set even when the result is null, so single-video mode never requests list pages on
        // scroll.
        isLastPage = true
    }

    /**
     * 开始视频加载
     */
    internal fun startVideoLoading() {
        // The loading animation lives inside the shared player layout, so it shows on whichever
        // page currently holds that layout.
        playerLayout.findViewById<LoadingRippleView>(R.id.loadingEndlessVideo).apply {
            visibility = View.VISIBLE
        }.start()
    }

    /**
     * 结束视频加载
     */
    internal fun stopVideoLoading() {
        playerLayout.findViewById<LoadingRippleView>(R.id.loadingEndlessVideo).apply {
            visibility = View.GONE
        }.stop()
    }

    /**
     * 开始播放
     */
    private fun startPlay(index: Int) {
        // Indexes outside the loaded list are ignored, and playback is left as it was.
        if (index in 0 until videoList.size) {
            playerLayout.findViewById<ImageView>(R.id.ivEndlessVideoPlay).visibility = View.GONE
            isPlaying = true
            // 移除父视图
            (playerLayout.parent as? FrameLayout)?.run {
                removeView(playerLayout)
            }
            // 获取item视图容器
            videoAdapter.getViewHolder(index)?.containerView?.run {
                // The single player layout is attached at index 0 of the new page's container,
                // below that page's other children; if the holder is not bound yet, the layout
                // stays detached.
                addView(playerLayout, 0)
            }
            aliyunListPlayer.moveTo(videoList[index].videoId)
        }
    }

    /**
     * 关闭播放
     */
    private fun stopPlay() {
        (playerLayout.parent as? FrameLayout)?.run {
            removeView(playerLayout)
        }
        aliyunListPlayer.stop()
        // The display is cleared after stopping; PlayerLayoutSurfaceCallback sets it again when
        // the surface is recreated.
        aliyunListPlayer.setDisplay(null)
    }

    /**
     * 恢复播放
     */
    internal fun resumePlay() {
        // resumePlay and pausePlay keep isPlaying and the play icon in step, since tap handling
        // chooses between them by reading isPlaying.
        isPlaying = true
        playerLayout.findViewById<ImageView>(R.id.ivEndlessVideoPlay).visibility = View.GONE
        aliyunListPlayer.start()
    }

    /**
     * 暂停播放
     */
    internal fun pausePlay() {
        isPlaying = false
        playerLayout.findViewById<ImageView>(R.id.ivEndlessVideoPlay).visibility = View.VISIBLE
        aliyunListPlayer.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventEndlessData(eventEndlessData: EventEndlessData) {
        // Updates the counts and flags of the first video whose id matches the event, refreshes
        // only that row, and stops; an id not in the list changes nothing.
        videoList.forEachIndexed { index, videoInfoBean ->
            if (videoInfoBean.videoId == eventEndlessData.videoId) {
                videoInfoBean.commentCount = eventEndlessData.commentCount
                videoInfoBean.collectCount = eventEndlessData.collectCount
                videoInfoBean.likeCount = eventEndlessData.likeCount
                videoInfoBean.shareCount = eventEndlessData.shareCount
                videoInfoBean.isCollection = eventEndlessData.isCollection
                videoInfoBean.isAgree = eventEndlessData.isAgree

                videoAdapter.notifyItemChanged(index)
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_VIEW_ALL_REPLY -> {
                    // Results other than RESULT_OK are ignored. If the holder at mCurrentPosition
                    // is not bound, the comment and share updates are skipped.
                    val commentListBean = data?.getSerializableExtra("CommentListBean") as CommentInfoBean.CommentListBean?
                    commentListBean?.run {
                        videoAdapter.getViewHolder(mCurrentPosition)?.updateCommentItem(this)
                    }
                }
                REQUEST_CODE_SHARE -> {
                    videoAdapter.getViewHolder(mCurrentPosition)?.countShare()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumePlay()
        // The timer task is posted one second after each resume, and any pending post is removed
        // on pause.
        mHandler.postDelayed(timeRunnable, MS_ONE_SECOND)
    }

    override fun onPause() {
        super.onPause()
        pausePlay()
        mHandler.removeCallbacks(timeRunnable)
    }

    override fun finish() {
        super.finish()
        // The exit animation is overridden only when the launcher passed a non-zero exit animation
        // id.
        val pendingTransitionExitAnim = intent.getIntExtra("pending_transition_exit_anim", 0)
        if (pendingTransitionExitAnim != 0) {
            overridePendingTransition(PendingTransition.SLIDE_CENTER.value, pendingTransitionExitAnim)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is released when the screen is destroyed.
        aliyunListPlayer.release()
    }

    override fun useEventBus(): Boolean = true
}
