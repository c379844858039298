/*
 * Each holder owns a presenter, attached when the holder is built, and keeps the bound
 * VideoInfoBean, which createItem replaces when the page is reused. Buttons change the bean's
 * flags and counts first and then call the presenter, so the counts update before the server
 * answers, and showCounts redraws from the bean. Comments live in a lazily built popup whose
 * events go back to the presenter. Presenter results update both the popup and the bean's comment
 * count. Share and reply-thread answers are handed in through countShare and updateCommentItem.
 */
package com.galmetra.biz.endless.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoItemPresenter
import com.galmetra.biz.endless.ui.popup.EndlessCommentPopup
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.base.utils.ResUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * One page of the feed: the video's cover, title and author, its like/collect/comment/share
 * counts, the comment popup, and the resource the video links to. The moving player layout is put
 * into [containerView] while this page plays.
 */
class EndlessVideoItemViewHolder(view: View) : BaseViewHolder(view), EndlessVideoItemContract.View {

    companion object {
        /** The kinds countAgreeCollectionShare/cancelCollectionOrAgree count. */
        const val TYPE_AGREE = 1
        /**
         * Kinds are counted with countAgreeCollectionShare and undone with
         * cancelCollectionOrAgree; shares are only ever counted.
         */
        const val TYPE_COLLECTION = 2
        const val TYPE_SHARE = 3
        private const val COMMENT_TYPE_COMMENT = "COMMENT"
    }

    /**
     * findViewById gives null when the layout lacks this view, so callers must check before adding
     * the player.
     */
    val containerView: ViewGroup? = view.findViewById(R.id.flEndlessVideoItemContainer)

    /**
     * The context is cast to Activity, so the item must be inflated with an activity context or
     * construction throws.
     */
    private val activity = view.context as Activity
    /**
     * Each page has its own presenter, so results always come back to the holder that asked.
     */
    private val presenter = EndlessVideoItemPresenter().also { it.attachView(this) }
    /**
     * Null until createItem runs; every action returns early while it is null.
     */
    private var video: VideoInfoBean? = null
    /**
     * pageNo is the page last asked for; getCommentListResult reads it to replace or append.
     */
    private val commentPage = PageBean(1, 10)

    /**
     * Built on the first showComments and kept for the holder's life, so its listeners always
     * reach this holder's presenter.
     */
    private val commentPopup: EndlessCommentPopup by lazy {
        EndlessCommentPopup(activity).apply {
            setOnCommentEventListener(object : EndlessCommentPopup.OnCommentEventListener {
                override fun saveComment(contentId: String, comment: String, commentType: String, commentId: String?, replyUserId: String?, replyCommentId: String?) {
                    presenter.saveComment(contentId, comment, commentType, commentId, replyUserId, replyCommentId)
                }

                override fun viewAllReply(bean: CommentInfoBean.CommentListBean) {
                    // Started from the activity, so the thread's answer is delivered to the
                    // hosting activity's onActivityResult, not to this holder.
                    activity.startActivityForResult(Intent(activity, EndlessCommentReplyActivity::class.java).apply {
                        putExtra("CommentListBean", bean)
                    }, EndlessVideoActivity.REQUEST_CODE_VIEW_ALL_REPLY)
                }

                override fun deleteComment(commentId: String, commentType: String) {
                    presenter.deleteComment(commentId, commentType)
                }
            })
            setRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull to refresh reloads page 1, which replaces the list.
                    loadComments(1)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load more asks for the page after the one last requested.
                    loadComments(commentPage.pageNo + 1)
                }
            })
        }
    }

    init {
        view.findViewById<TextView>(R.id.tvEndlessVideoItemLike).setOnClickListener { changePraiseState(false) }
        view.findViewById<TextView>(R.id.tvEndlessVideoItemCollect).setOnClickListener { changeCollectState() }
        view.findViewById<TextView>(R.id.tvEndlessVideoItemComment).setOnClickListener { showComments() }
        view.findViewById<TextView>(R.id.tvEndlessVideoItemShare).setOnClickListener { share() }
        view.findViewById<TextView>(R.id.tvEndlessVideoItemAbout).setOnClickListener { performClickAbout() }
    }

    fun createItem(item: VideoInfoBean) {
        // The holder may be rebound to another video; every later action reads this new bean.
        video = item
        ImageLoaderUtils.loadCover(activity, itemView.findViewById(R.id.ivEndlessVideoItemCover), item.videoUrl,
                R.drawable.biz_endless_img_svideo_cover_default)
        ImageLoaderUtils.loadImageCircle(activity, itemView.findViewById(R.id.ivEndlessVideoItemAvatar), item.faceUrl,
                R.drawable.ic_avatar_default)
        itemView.findViewById<TextView>(R.id.tvEndlessVideoItemName).text = item.videoName
        itemView.findViewById<TextView>(R.id.tvEndlessVideoItemAuthor).text = item.createBy
        itemView.findViewById<TextView>(R.id.tvEndlessVideoItemAbout).apply {
            // The about link shows only when a resource id is present, the same test
            // performClickAbout makes.
            visibility = if (item.resourceId.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = item.resourceName
        }
        showCounts()
    }

    /** The page was recycled: the cover shows again until it plays. */
    fun destroyPlay() {
        itemView.findViewById<ImageView>(R.id.ivEndlessVideoItemCover).visibility = View.VISIBLE
    }

    /** Likes on a double tap (onlyPraise), toggles the like on the like button. */
    fun changePraiseState(onlyPraise: Boolean) {
        val v = video ?: return
        if (v.isAgree) {
            if (onlyPraise) return
            // The bean changes before the request is sent, so the button updates at once whatever
            // the server answers.
            v.isAgree = false
            // Floored at 0: a count of 1 becomes 0, and 0 stays 0.
            v.likeCount = maxOf(0, v.likeCount - 1)
            presenter.cancelCollectionOrAgree(TYPE_AGREE, v.videoId)
        } else {
            v.isAgree = true
            v.likeCount++
            presenter.countAgreeCollectionShare(TYPE_AGREE, v.videoId)
        }
        countsChanged()
    }

    private fun changeCollectState() {
        val v = video ?: return
        if (v.isCollection) {
            v.isCollection = false
            // Floored at 0 like the like count: 1 becomes 0, and 0 stays 0.
            v.collectCount = maxOf(0, v.collectCount - 1)
            presenter.cancelCollectionOrAgree(TYPE_COLLECTION, v.videoId)
        } else {
            v.isCollection = true
            v.collectCount++
            presenter.countAgreeCollectionShare(TYPE_COLLECTION, v.videoId)
        }
        countsChanged()
    }

    /** A share was made (the share screen answered OK): counted on the video. */
    fun countShare() {
        val v = video ?: return
        // Counted locally first, then reported as a TYPE_SHARE count.
        v.shareCount++
        presenter.countAgreeCollectionShare(TYPE_SHARE, v.videoId)
        countsChanged()
    }

    private fun share() {
        val v = video ?: return
        // Only these five video fields are passed; the share screen's answer goes to the activity
        // under REQUEST_CODE_SHARE.
        activity.startActivityForResult(Intent(activity, EndlessShareActivity::class.java).apply {
            putExtra("endless_share_videoId", v.videoId)
            putExtra("endless_share_videoName", v.videoName)
            putExtra("endless_share_videoUrl", v.videoUrl)
            putExtra("endless_share_videoType", v.resourceType)
            putExtra("endless_share_description", v.description)
        }, EndlessVideoActivity.REQUEST_CODE_SHARE)
    }

    /** Opens the resource the video links to; a course is opened only when the user may study it. */
    fun performClickAbout() {
        val v = video ?: return
        // With no linked resource there is nothing to check.
        if (v.resourceId.isNullOrEmpty()) return
        presenter.checkCourseHasAuth(v.resourceId, activity)
    }

    override fun checkCourseHasAuthResult(hasAuth: Boolean?, protocol: String?, authCause: String?, courseStandard: String?) {
        // Only an explicit true opens the course; false or null shows the server's cause or, when
        // that is empty, the default no-access text.
        if (hasAuth == true) {
            CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_els_detail")
                    .setContext(activity)
                    .addParam("course_param_id", video?.resourceId)
                    .build()
                    .call()
        } else {
            showToast(if (authCause.isNullOrEmpty()) ResUtils.getString(R.string.biz_endless_course_no_auth) else authCause)
        }
    }

    private fun showComments() {
        val v = video ?: return
        commentPopup.showPopupWindow()
        // contentId is set on every open because one popup serves every video bound to this
        // holder.
        commentPopup.contentId = v.videoId
        loadComments(1)
    }

    private fun loadComments(pageNo: Int) {
        val v = video ?: return
        // Stored before the request so the result handler knows which page came back.
        commentPage.pageNo = pageNo
        presenter.getCommentList(PageBean(pageNo, commentPage.pageSize), v.videoId)
    }

    override fun getCommentListResult(commentInfoBean: CommentInfoBean) {
        val rows = commentInfoBean.commentList?.toMutableList()
        commentPopup.setCommentCount(commentInfoBean.commentTotal)
        if (commentPage.pageNo == 1) {
            // Page 1 replaces the list; a null list becomes empty.
            commentPopup.setCommentList(rows ?: mutableListOf())
        } else {
            // an empty page ends loading more
            commentPopup.addCommentList(if (rows.isNullOrEmpty()) null else rows)
        }
        // Ends both the refresh and the load-more spinner, whether or not the page had rows.
        commentPopup.finishRefreshAndLoadMore()
        video?.let {
            // The video's comment count follows the server total on every page, e.g. a total of 37
            // shows 37 on the button.
            it.commentCount = commentInfoBean.commentTotal.toLong()
            countsChanged()
        }
    }

    override fun saveCommentResult(commentType: String, commentId: String?, json: String) {
        if (commentType == COMMENT_TYPE_COMMENT) {
            // A top-level comment is parsed as CommentListBean and added to the popup, whose new
            // total is copied into the bean.
            commentPopup.addCommentItem(GsonUtils.fromJson(json, CommentInfoBean.CommentListBean::class.java))
            video?.let { it.commentCount = commentPopup.commentTotal.toLong() }
            countsChanged()
        } else if (commentId != null) {
            commentPopup.addCommentReplyItem(commentId,
                    GsonUtils.fromJson(json, CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean::class.java))
        }
    }

    override fun deleteCommentResult(commentId: String) {
        // The popup removes the item and recounts; the video's count is then taken from the popup.
        commentPopup.deleteCommentItem(commentId)
        video?.let { it.commentCount = commentPopup.commentTotal.toLong() }
        countsChanged()
    }

    /** The reply thread screen answered with the comment's replies as they are now. */
    fun updateCommentItem(comment: CommentInfoBean.CommentListBean) {
        commentPopup.updateCommentItem(comment)
    }

    /**
     * The feed's list holds this same bean, so showing it again is enough; no EventEndlessData is
     * posted here, since notifyItemChanged on the playing page would detach it and stop playback.
     */
    private fun countsChanged() {
        showCounts()
    }

    private fun showCounts() {
        val v = video ?: return
        itemView.findViewById<TextView>(R.id.tvEndlessVideoItemLike).apply {
            text = v.likeCount.toString()
            isSelected = v.isAgree
        }
        itemView.findViewById<TextView>(R.id.tvEndlessVideoItemCollect).apply {
            text = v.collectCount.toString()
            isSelected = v.isCollection
        }
        itemView.findViewById<TextView>(R.id.tvEndlessVideoItemComment).text = v.commentCount.toString()
        itemView.findViewById<TextView>(R.id.tvEndlessVideoItemShare).text = v.shareCount.toString()
    }

    override fun showLoading() {
        // Skipped while the activity is finishing, so no dialog is shown on a closing screen.
        if (!activity.isFinishing) LoadingUtils.showLoading(activity)
    }

    override fun dismissLoading() {
        LoadingUtils.dismissLoading()
    }

    override fun showToast(msg: String) {
        // Empty messages are dropped, so an empty error text shows no toast.
        if (msg.isNotEmpty()) ToastUtils.showShort(msg)
    }

    override fun showMessage(msg: String) {
        // Messages are shown the same way as toasts.
        showToast(msg)
    }
}
