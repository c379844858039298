/*
 * Shows the user's own posts that are awaiting review in a paged list with pull-to-refresh and
 * load-more, and reopens a post for editing when it is tapped. startLoad triggers an automatic
 * refresh, whose listener calls fetchData(true). fetchData sets paging on the shared pageInfo,
 * which sits inside the single requestSelfFeedBean sent to the presenter. The presenter answers
 * through responseSelfFeed, which fills listColleagueComment, the same list the adapter was built
 * on, and then advances pageInfo.pageNo. A tapped item is routed by what it carries: a video opens
 * CommunitySendActivity, while a course, a share or anything else goes to a CC component call.
 */
package com.galmetra.biz.community.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.VerifyContract
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.presenter.VerifyPresenter
import com.galmetra.biz.community.ui.adapter.VerifyAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.utils.FastClickUtil
import kotlinx.android.synthetic.main.biz_community_verify_activity.*

/**
 * 自我反馈 -> 待审核
 */
class VerifyActivity : BaseMvpActivity<VerifyPresenter>(), VerifyContract.View {

    // Paging state shared by reference with requestSelfFeedBean, so changes to pageNo and pageSize
    // here reach every later request without rebuilding the bean.
    private val pageInfo by lazy { OpenPage<ColleagueComment>() }
    // Empty query object passed as the filter part of every request; nothing in this class sets
    // its fields.
    private val colleagueComment by lazy { ColleagueComment() }
    // Backing list handed once to the adapter and changed in place, so the adapter must be
    // notified after every change.
    private val listColleagueComment by lazy { ArrayList<ColleagueComment>() }

    private val verifyAdapter by lazy { VerifyAdapter(listColleagueComment) }

    // Built on the first fetch from the two objects above and reused for all requests after that.
    private val requestSelfFeedBean by lazy { RequestSelfFeedBean(colleagueComment, pageInfo) }

    override fun layoutId() = R.layout.biz_community_verify_activity

    override fun createPresenter() = VerifyPresenter()

    override fun initView() {
        setLeftViewShowAndListener()

        setActTitle(getString(R.string.biz_community_verify_toolbar_title))

        initRecyclerView()
    }

    // Pulling down reloads from page 1; pulling up loads the page number that the last response
    // stored in pageInfo.
    private fun initRecyclerView() {
        rvVerifyActivity.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        setOnItemClickListener()

        smart_refresh_layout.setOnRefreshListener {
            fetchData(true)
        }
        smart_refresh_layout.setOnLoadMoreListener {
            fetchData(false)
        }
    }

    // Sets the adapter and its click handling together; the handler ignores items that are null,
    // items whose statusType is not 3, and rapid repeat taps.
    private fun setOnItemClickListener() {
        rvVerifyActivity.adapter = verifyAdapter.apply {
            setOnItemClickListener { _, _, position ->
                val workmateCircleItem = getItem(position)

                val status = workmateCircleItem?.statusType
                if (workmateCircleItem != null && status == 3 && !FastClickUtil.isFastClick()) {
                    when {
                        // Branches are checked in order, so only the first non-null kind counts:
                        // an item with both a video and a course opens as a video.
                        workmateCircleItem.microVideo != null -> {
                            val bundle = Bundle()

                            bundle.putString("COMMUNITY_SEND_INTENT_DATA_COVER_PATH",
                                    workmateCircleItem.microVideo?.microVideoCoverUrl)

                            bundle.putString("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH",
                                    workmateCircleItem.microVideo?.microVideoUrl)

                            bundle.putString("COMMUNITY_SEND_INTENT_DATA_STRING",
                                    workmateCircleItem.messageContent)

                            bundle.putString("COMMUNITY_SEND_STORE_FILE_ID",
                                    workmateCircleItem.microVideo?.microVideoStoreFileId)

                            bundle.putString("COMMUNITY_SEND_MESSAGE_ID",
                                    workmateCircleItem.messageId)
                            bundle.putString("COMMUNITY_SEND_REFER_ID",
                                    workmateCircleItem.colleagueMessageReferId)

                            // The video fields travel as one Bundle under a single extra rather
                            // than as separate extras.
                            startActivity(Intent(this@VerifyActivity,
                                    CommunitySendActivity::class.java).apply {
                                putExtra("COMMUNITY_SEND_INTENT_DATA", bundle)
                            })
                        }
                        workmateCircleItem.microCourse != null -> {
                            // firstOrNull() gives a null cover when courseResources is null or
                            // empty.
                            CC.obtainBuilder("biz_community_provide")
                                    .setActionName("community_intent_ugcaudio_publish_send") //类似于button名字
                                    .setContext(mContext) //上下文，用于startActivity等
                                    .setParams(mutableMapOf(
                                            "ugc_cover_path" to workmateCircleItem.microCourse?.courseResources?.firstOrNull()?.imgUrl
                                            , "graphic_list" to GsonUtils.toJson(workmateCircleItem.microCourse?.courseResources)
                                            , "COMMUNITY_SEND_MESSAGE_ID" to workmateCircleItem.messageId
                                            , "COMMUNITY_SEND_REFER_ID" to workmateCircleItem.colleagueMessageReferId
                                            , "COMMUNITY_SEND_INTENT_DATA_STRING" to workmateCircleItem.messageContent
                                    ))
                                    .build()
                                    .call()
                        }
                        // Shares go to a different component, and its parameter keys differ from
                        // the community send keys.
                        workmateCircleItem.imColleagueShare != null -> {
                            CC.obtainBuilder("biz_endless_provide")
                                    .setActionName("provide_action_endless_share_from_self_feed") //类似于button名字
                                    .setContext(mContext) //上下文，用于startActivity等
                                    .setParams(mutableMapOf("endless_share_videoId" to workmateCircleItem.imColleagueShare?.resourceId,
                                            "endless_share_videoName" to workmateCircleItem.imColleagueShare?.shareTitle,
                                            "endless_share_videoUrl" to workmateCircleItem.imColleagueShare?.shareUrl,
                                            "endless_share_videoType" to workmateCircleItem.imColleagueShare?.resourceType,
                                            "endless_share_description" to workmateCircleItem.imColleagueShare?.shareDescription,
                                            "messageContent" to workmateCircleItem.messageContent,
                                            "publishType" to workmateCircleItem.colleagueMessagePublishType,
                                            "messageId" to workmateCircleItem.messageId))
                                    .build()
                                    .call()
                        }
                        else -> {
                            // Fallback for items with none of the three attachments; it sends the
                            // message id, store file id, pictures and text.
                            CC.obtainBuilder("biz_community_provide")
                                    .setActionName("community_intent_discolleague_send") //类似于button名字
                                    .setContext(mContext) //上下文，用于startActivity等
                                    .setParams(mutableMapOf<String, Any>(
                                            "COMMUNITY_SEND_MESSAGE_ID" to workmateCircleItem.messageId
                                            , "COMMUNITY_SEND_STORE_FILE_ID" to workmateCircleItem.storefileId
                                            , "COMMUNITY_SEND_PICTURES" to workmateCircleItem.pictures
                                            , "COMMUNITY_SEND_INTENT_DATA_STRING" to workmateCircleItem.messageContent
                                    ))
                                    .build()
                                    .call()
                        }
                    }
                }
            }
        }
    }

    // Starts the first load by animating a refresh, which fires the refresh listener and so calls
    // fetchData(true).
    override fun startLoad() {
        smart_refresh_layout.autoRefresh()
    }

    /**
     * 下拉刷新 上拉加载 自我反馈
     */
    private fun fetchData(isRefresh: Boolean) {
        // Load-more keeps the pageNo advanced by the previous response; only a refresh resets it
        // to 1.
        if (isRefresh) {
            pageInfo.pageNo = 1
        }
        // pageSize is set again on every call, so every request asks for 10 rows.
        pageInfo.pageSize = 10
        mPresenter.requestSelfFeed(requestSelfFeedBean, isRefresh)
    }

    /**
     * 返回 自我反馈
     */
    override fun responseSelfFeed(page: OpenPage<ColleagueComment>, isRefresh: Boolean) {
        // Clearing only on refresh makes load-more append; setNoMoreData(false) turns load-more
        // back on after an earlier end of data.
        if (isRefresh) {
            listColleagueComment.clear()
            smart_refresh_layout.finishRefresh()
            smart_refresh_layout.setNoMoreData(false)
        } else {
            smart_refresh_layout.finishLoadMore()
        }

        // Null rows add nothing, but the total check below still runs.
        page.rows?.let { listColleagueComment.addAll(it) }
        // Example with total 23: after page 1 the list holds 10, so pageNo becomes 2; after page 2
        // it holds 20, so pageNo becomes 3; after page 3 it holds 23, which is not below 23, so
        // load-more ends and the toast shows. A refresh that returns total 0 shows the toast at
        // once.
        if (listColleagueComment.size < page.total) {
            pageInfo.pageNo = pageInfo.pageNo + 1
        } else {
            smart_refresh_layout.finishLoadMoreWithNoMoreData()
            showToast(getString(R.string.biz_community_no_more_data))
        }

        /**
         * 数据更新
         */
        verifyAdapter.notifyDataSetChanged()
    }
}
