/*
 * Lists either the user's interaction notices or the system notices, using its own model and
 * disposables and no presenter. load is the single paging path for both refresh and load-more.
 * subscribe is the shared way every request starts: it keeps the disposable and turns errors into
 * toasts. pageInfo also serves as the request's page cursor, and feeds backs the adapter, so each
 * success changes feeds and then redraws the whole list. All pending requests are dropped in
 * onDestroy.
 */
package com.galmetra.biz.community.ui

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.SelfFeedModel
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import com.galmetra.biz.community.ui.fragment.BottomFragmentDialog
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.net.exception.ExceptionHandle
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.biz_community_self_feeds_activity.*

/**
 * 与我相关: the comments, likes and rewards on my posts, or (ActivityName "systemActivity") the
 * system notices, page by page; opening marks them read. A tap shows the post, a long tap removes
 * the entry, and the sheet behind "More" clears them all.
 */
class SelfFeedsActivity : BaseActivity(), BottomFragmentDialog.BottomSheetListener {

    private val model by lazy { SelfFeedModel() }
    private val disposables = CompositeDisposable()
    // pageInfo is passed into request once; after that, load changes only its pageNo between
    // sends.
    private val pageInfo = OpenPage<ColleagueComment>()
    private val request by lazy { RequestSelfFeedBean(ColleagueComment(), pageInfo) }
    private val feeds = ArrayList<ColleagueComment>()
    private val feedAdapter by lazy { SelfFeedAdapter(feeds) }
    private val isSystem by lazy { intent.getStringExtra("ActivityName") == "systemActivity" }

    override fun layoutId() = R.layout.biz_community_self_feeds_activity

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(if (isSystem) R.string.biz_community_system_feed_title else R.string.biz_community_self_feed_title)
        setRightTextShowAndListener(getString(R.string.biz_community_self_feed_more)) {
            BottomFragmentDialog().show(supportFragmentManager, "self_feed_more")
        }
        rvSelfFeeds.layoutManager = LinearLayoutManager(this)
        rvSelfFeeds.adapter = feedAdapter
        feedAdapter.setOnItemClickListener { _, _, position ->
            subscribe(model.getColleagueDetail(feeds[position].messageId)) {
                AlertDialog.Builder(this).setTitle(it.nickName).setMessage(it.content).show()
            }
        }
        feedAdapter.setOnItemLongClickListener { _, _, position ->
            val feed = feeds[position]
            // The entry captured before the request is removed afterwards, rather than the
            // position, so list changes made while waiting do not remove a different row.
            subscribe(model.deleteSingleItem(feed.commentId)) {
                feeds.remove(feed)
                feedAdapter.notifyDataSetChanged()
            }
            true
        }
        srlSelfFeeds.setOnRefreshListener { load(true) }
        srlSelfFeeds.setOnLoadMoreListener { load(false) }
    }

    override fun startLoad() {
        load(true)
        // Marks the notices read. The result is ignored, and the empty error callback keeps a
        // failure from reaching RxJava's global error handler.
        disposables.add(model.getUnreadCountFace("true").subscribe({}, {}))
    }

    private fun load(isRefresh: Boolean) {
        if (isRefresh) pageInfo.pageNo = 1
        // doOnError stops both animations, because subscribe's error path only shows a toast.
        subscribe((if (isSystem) model.requestSystemFeed(request) else model.requestSelfFeed(request)).doOnError {
            srlSelfFeeds.finishRefresh()
            srlSelfFeeds.finishLoadMore()
        }) { page ->
            if (isRefresh) feeds.clear()
            page.rows?.let { feeds.addAll(it) }
            pageInfo.pageNo++
            srlSelfFeeds.finishRefresh()
            srlSelfFeeds.finishLoadMore()
            // For example, with a total of 25 and ten rows per page, the third page brings feeds
            // to 25 and load-more stops.
            srlSelfFeeds.setNoMoreData(feeds.size >= page.total)
            feedAdapter.notifyDataSetChanged()
        }
    }

    // The button's text is ignored: any button in the sheet deletes every entry.
    override fun onButtonClicked(text: String) {
        subscribe(model.deleteAll()) {
            feeds.clear()
            feedAdapter.notifyDataSetChanged()
        }
    }

    private fun <T> subscribe(request: Observable<T>, onNext: (T) -> Unit) {
        disposables.add(request.subscribe({ onNext(it) }, { showToast(ExceptionHandle.handleMessage(it)) }))
    }

    override fun onDestroy() {
        // clear disposes the pending requests, so no callback reaches the views after the activity
        // is destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
