/*
 * Composes and sends a colleague-circle post from the bundle the caller put under
 * COMMUNITY_SEND_INTENT_DATA. That bundle holds the initial text and optional cover and video
 * paths, plus a message id and refer id when a post is edited again. send chooses one of three
 * paths. The video path takes two steps: it uploads first and posts only once
 * uploadShortVideoAndSaveResult hands back the video id. Each path ends in a result callback that
 * shows a toast and closes the screen on success.
 */
package com.galmetra.biz.community.ui

import android.os.Bundle
import android.view.View
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.CommunitySendContract
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.presenter.CommunitySendPresenter
import com.galmetra.biz.community.ui.adapter.CommunityAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.glide.ImageLoaderUtils
import kotlinx.android.synthetic.main.biz_community_send_activity.*

/**
 * 发布同事圈: a text post, or a short video with its text (the recorder's cover and video paths).
 * A rejected post opened again (its message id in the bundle) is sent back as an update.
 */
class CommunitySendActivity : BaseMvpActivity<CommunitySendPresenter>(), CommunitySendContract.View {

    // A missing bundle becomes an empty one, so the keys below read as null instead of failing.
    private val data by lazy { intent.getBundleExtra("COMMUNITY_SEND_INTENT_DATA") ?: Bundle() }
    private val coverPath by lazy { data.getString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH") }
    private val videoPath by lazy { data.getString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH") }
    private val messageId by lazy { data.getString("COMMUNITY_SEND_MESSAGE_ID") }

    override fun layoutId() = R.layout.biz_community_send_activity

    override fun createPresenter() = CommunitySendPresenter()

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(R.string.biz_community_send_title)
        etCommunitySendContent.setText(data.getString("COMMUNITY_SEND_INTENT_DATA_STRING"))
        // Visibility follows the video path, not the cover path.
        ivCommunitySendCover.visibility = if (videoPath.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageLoaderUtils.loadImage(this, ivCommunitySendCover, coverPath)
        btnCommunitySend.setOnClickListener { send() }
    }

    private fun send() {
        val content = etCommunitySendContent.text.toString()
        // The order of cases matters: a message id wins even when a video path is present, so an
        // edited post is never uploaded again. Its type is the micro-video type only when a video
        // path exists.
        when {
            !messageId.isNullOrEmpty() -> mPresenter.sendUpdateColleagueAndStatus(OpenColleagueMessage(content, messageId,
                    if (videoPath.isNullOrEmpty()) null else CommunityAdapter.PUBLISH_TYPE_MICRO_VIDEO,
                    data.getString("COMMUNITY_SEND_REFER_ID")))
            !videoPath.isNullOrEmpty() -> mPresenter.uploadShortVideoAndSave(coverPath ?: "", videoPath!!)
            else -> mPresenter.sendColleague(SendColleagueBean(content, null, null))
        }
    }

    override fun uploadShortVideoAndSaveResult(svideoId: String) {
        // The text is read again here, so any edits made while the upload ran go into the post.
        mPresenter.sendColleague(SendColleagueBean(etCommunitySendContent.text.toString(), svideoId,
                CommunityAdapter.PUBLISH_TYPE_MICRO_VIDEO))
    }

    override fun sendColleagueResult(isSuccess: Boolean) {
        showToast(getString(if (isSuccess) R.string.biz_community_send_done else R.string.biz_community_send_failed))
        if (isSuccess) finish()
    }

    override fun sendUpdateColleagueAndStatusResult(content: String?) {
        showToast(getString(R.string.biz_community_send_done))
        finish()
    }
}
