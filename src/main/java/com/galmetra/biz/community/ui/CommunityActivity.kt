/*
 * Shows the colleague-circle feed in a swipe-refresh list together with the user's coin count, and
 * CommunityPresenter makes the requests. pageBean is the only paging cursor: a pull-down sets it
 * to 1, every list result advances it, and load-more reuses whatever page it points at. A result
 * on page 1 replaces the posts list and any later page is appended, then the whole adapter is
 * redrawn. Taps on post pictures act only for micro-video posts, which are handed to the
 * short-video component through CC.
 */
package com.galmetra.biz.community.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.CommunityContract
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.biz.community.mvp.presenter.CommunityPresenter
import com.galmetra.biz.community.ui.adapter.CommunityAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import kotlinx.android.synthetic.main.biz_community_activity.*

/**
 * 同事圈: the posts page by page (pull down for the first page, up for the next), and the user's
 * coins. A topic opens its topic page; a video picture plays the video.
 */
class CommunityActivity : BaseMvpActivity<CommunityPresenter>(), CommunityContract.View,
        CommunityAdapter.OnCommunityClickListener {

    // pageNo is read by each getCommunityList call and increased in getCommunityListResult, so
    // after every result it names the next page to fetch.
    private val pageBean = PageBean()
    private val posts = ArrayList<WorkmateCircleItem>()
    private val communityAdapter by lazy { CommunityAdapter(posts) }

    override fun layoutId() = R.layout.biz_community_activity

    override fun createPresenter() = CommunityPresenter()

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(R.string.biz_community_title)
        rvCommunity.layoutManager = LinearLayoutManager(this)
        communityAdapter.setOnContentClickListener(this)
        rvCommunity.adapter = communityAdapter
        srlCommunity.setOnRefreshListener {
            pageBean.pageNo = 1
            mPresenter.getCommunityList(pageBean)
        }
        srlCommunity.setOnLoadMoreListener { mPresenter.getCommunityList(pageBean) }
    }

    override fun startLoad() {
        mPresenter.getUserTbcCoinCount()
        mPresenter.getCommunityList(pageBean)
    }

    override fun getCommunityListResult(listBean: CommunityListBean) {
        // This check runs before the increment below. For example, a refresh asks for page 1, so
        // the old posts are cleared, the new rows are added and pageNo becomes 2; the next
        // load-more then asks for page 2 and appends its rows.
        if (pageBean.pageNo == 1) posts.clear()
        listBean.rows?.let { posts.addAll(it) }
        pageBean.pageNo++
        srlCommunity.finishRefresh()
        srlCommunity.finishLoadMore()
        srlCommunity.setNoMoreData(!listBean.hasNext)
        communityAdapter.notifyDataSetChanged()
    }

    override fun getUserTbcCoinCountResult(coinAmount: Int) {
        tvCommunityCoinCount.text = getString(R.string.biz_community_coin_count, coinAmount)
    }

    override fun onContentTopicClick(topicId: String) {
        startActivity(Intent(this, DisTopicDetailActivity::class.java).putExtra("topicId", topicId))
    }

    override fun onContentImagesClick(item: WorkmateCircleItem, imgArr: Array<String>, index: Int, rv: RecyclerView) {
        // Only micro-video posts that carry a microVideo open the player; every other picture tap
        // does nothing here.
        if (item.publishType == CommunityAdapter.PUBLISH_TYPE_MICRO_VIDEO && item.microVideo != null) {
            CC.obtainBuilder("biz_svideo").setActionName("svideo_intent_to_play").setContext(this)
                    .setParamWithNoKey(item.microVideo.microVideoUrl).build().call()
        }
    }

    override fun onCommentItemClick(commentBean: ColleagueComment) {}
}
