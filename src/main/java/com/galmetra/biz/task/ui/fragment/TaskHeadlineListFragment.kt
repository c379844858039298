/*
 * Shows a paged list of headline items for one channel, filled either from a cached list passed in
 * the arguments or from the presenter. onCreate reads the channel id and the cached list from the
 * arguments. initView then binds the adapter and the refresh and load-more listeners, and
 * startLoad shows the cache or starts the first fetch. Each result from the presenter is merged
 * into listData, the refresh layout state is updated, and the whole list is reported back through
 * the cache callback. The "main_news" channel gets its own adapter and has no load-more.
 */
package com.galmetra.biz.task.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.HeadlineListContract
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.OpenPage
import com.galmetra.biz.task.mvp.presenter.HeadlineListPresenter
import com.galmetra.biz.task.ui.adapter.TaskHeadlineNewsAdapter
import com.galmetra.biz.task.ui.adapter.TaskHeadlineNormalAdapter
import com.galmetra.biz.task.ui.adapter.TaskHeadlineVpAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.WebUrlUtils

class TaskHeadlineListFragment : BaseMvpFragment<HeadlineListPresenter>(), HeadlineListContract.View {

    /**
     * Backing list shared with the adapter; it is always changed in place and then followed by
     * notifyDataSetChanged.
     */
    private val listData: ArrayList<HeadlineNewsBean> by lazy { ArrayList<HeadlineNewsBean>() }
    /**
     * Built on first access, so channelId must already be set in onCreate before initView reads
     * this; "main_news" gets the news adapter, and every other channel gets the normal one.
     */
    private val listAdapter: BaseQuickAdapter<HeadlineNewsBean, BaseViewHolder> by lazy {
        if (this.channelId == "main_news")
            TaskHeadlineNewsAdapter(listData)
        else TaskHeadlineNormalAdapter(this.listData)
    }
    /**
     * A single instance is mutated by refresh (pageNo set to 1) and by load more (pageNo
     * incremented), then passed to the presenter each time.
     */
    private val pageBean: PageBean by lazy { PageBean() }

    private var channelId: String = ""
    /**
     * When present, startLoad shows this list directly and sends no request.
     */
    private var cacheData: ArrayList<HeadlineNewsBean>? = null

    /**
     * Receives the channel id and the list after every page result, so the holder can keep a cache
     * of it.
     */
    private var fragmentCallback: TaskHeadlineVpAdapter.CacheCallback? = null

    override fun layoutId(): Int {
        return R.layout.biz_task_headline_list_fragment
    }

    override fun createPresenter(): HeadlineListPresenter {
        return HeadlineListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With null arguments, channelId stays "" and the page is left below.
        this.arguments?.apply {
            this@TaskHeadlineListFragment.channelId = this.getString("channelId", "")
            this@TaskHeadlineListFragment.cacheData = this.getParcelableArrayList("data")
        }

        // Without a channel there is nothing to show, so leave the page
        if (this.channelId == "") {
            onBackPressedSupport()
        }
    }

    override fun initView() {
        this.requireView().findViewById<RecyclerView>(R.id.rcTaskHeadlineList).apply {
            this.layoutManager = LinearLayoutManager(mContext)
        }.adapter = this.listAdapter.apply {
            // The empty view is inflated against the RecyclerView with attach set to false, so it
            // gets layout params without being added to the parent.
            this.setEmptyView(
                LayoutInflater.from(mContext).inflate(
                    R.layout.biz_task_headline_list_have_no_data,
                    requireView().findViewById(R.id.rcTaskHeadlineList),
                    false
                )
            )
            this.setOnItemClickListener { adapter, view, position ->
                intent2Detail(this@TaskHeadlineListFragment.listAdapter.data[position].contentId)
            }
        }

        this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskHeadlineList).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to page 1 makes getChannelContentResult clear the list before
                    // adding the new rows.
                    mPresenter.getChannelContent(this@TaskHeadlineListFragment.pageBean.apply { this.pageNo = 1 }, this@TaskHeadlineListFragment.channelId)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Increments the shared pageBean, so after pages 1 and 2 the next request asks
                    // for page 3.
                    mPresenter.getChannelContent(this@TaskHeadlineListFragment.pageBean.apply { this.pageNo += 1 }, this@TaskHeadlineListFragment.channelId)
                }
            }
        )

        // The main_news channel only supports pull-to-refresh, with no paging.
        if (this.channelId == "main_news") {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskHeadlineList).apply {
                this.setEnableLoadMore(false)
            }
        }
    }

    override fun startLoad() {
        // Cached data is shown as it is, with no spinner and pageBean left at its initial values.
        this.cacheData.run {
            if (this != null) {
                this@TaskHeadlineListFragment.listData.addAll(this)
                this@TaskHeadlineListFragment.listAdapter.notifyDataSetChanged()
            } else {
                this@TaskHeadlineListFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskHeadlineList)
                    .autoRefreshAnimationOnly()
                mPresenter.getChannelContent(this@TaskHeadlineListFragment.pageBean, this@TaskHeadlineListFragment.channelId)
            }
        }
    }

    fun setCacheCallback(callback: TaskHeadlineVpAdapter.CacheCallback) {
        this.fragmentCallback = callback
    }

    override fun getChannelContentResult(page: OpenPage<HeadlineNewsBean>) {
        // Page 1 replaces the list and ends the refresh, clearing any earlier no-more flag; every
        // other page appends rows and ends the load-more state.
        if (page.pageNo == 1) {
            this.listData.clear()
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskHeadlineList).finishRefresh()
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskHeadlineList).resetNoMoreData()
        } else {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskHeadlineList).finishLoadMore()
        }
        page.rows.run {
            // Null rows add nothing, but the adapter, the no-more flag and the callback are still
            // updated.
            if (this != null)
                this@TaskHeadlineListFragment.listData.addAll(this)
        }
        this.listAdapter.notifyDataSetChanged()

        // When hasNext is false, the layout shows no more data and blocks further load-more.
        this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskHeadlineList).setNoMoreData(!page.hasNext)

        // Passes the fragment's own listData instance rather than a snapshot.
        this.fragmentCallback?.updateData(this.channelId, this.listData)
    }

    /**
     * Builds the detail URL from the content id and opens it in the web page with a fixed title.
     */
    private fun intent2Detail(contentId: String) {
        WebUrlUtils.getHeadlineDetailURL(contentId).run {
            mContext.intent2TbcWeb(
                ResUtils.getString(R.string.biz_task_headline_detail_title),
                this
            )
        }
    }
}
