/*
 * Generic base for the collection tabs. Subclasses supply the adapter and the presenter hooks,
 * while this class owns paging, the loading guard and manage mode. A request goes out through load
 * with a copy of the page, and the reply comes back through showPage, which clears the loading
 * flag and decides whether more pages exist. Manage mode can be set before the view exists;
 * initView then applies it.
 */
package com.galmetra.biz.mine.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean
import kotlinx.android.synthetic.main.biz_mine_collected_list_fragment.*

/**
 * One tab of the collection screen: a paged list (the next page loads when the list is scrolled to
 * its end, while the last page came back full) and, in manage mode, a bar to select all and to
 * cancel the chosen items. After a cancel the list is loaded again from the first page, so the
 * cancelled items are gone from it.
 */
abstract class MineCollectedListFragment<T, P : IPresenter<*>> : BaseMvpFragment<P>() {

    protected abstract val adapter: BaseQuickAdapter<T, BaseViewHolder>

    // Shared page cursor. pageNo is moved before each request and read again in showPage to choose
    // between replacing and appending.
    private val page = PageBean()
    // Blocks a new next-page request while one is out; only showPage clears it.
    private var loading = false
    // False until the first page arrives, so scrolling cannot ask for page 2 before page 1 has
    // been shown.
    private var hasMore = false
    private var editMode = false

    protected abstract fun load(page: PageBean)
    protected abstract fun cancel(list: List<T>)
    protected abstract fun isItemSelected(item: T): Boolean
    protected abstract fun selectItem(item: T, selected: Boolean)
    protected abstract fun adapterEditMode(isEditMode: Boolean)
    protected abstract fun selectAll()

    override fun layoutId(): Int = R.layout.biz_mine_collected_list_fragment

    override fun initView() {
        rvMineCollectedList.layoutManager = LinearLayoutManager(mContext)
        rvMineCollectedList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (editMode) {
                val item = adapter.data[position]
                selectItem(item, !isItemSelected(item))
                adapter.notifyItemChanged(position)
            }
        }
        rvMineCollectedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) returns false at the bottom of the list. This fires on
                // every scroll event there, and loadNextPage's guards keep it to one request.
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        tvMineCollectedSelectAll.setOnClickListener {
            selectAll()
            adapter.notifyDataSetChanged()
        }
        tvMineCollectedCancel.setOnClickListener {
            // Selection is read from the items themselves, so it spans every loaded page; with
            // nothing chosen, no request is sent.
            val chosen = adapter.data.filter { isItemSelected(it) }
            if (chosen.isNotEmpty()) cancel(chosen)
        }
        // Applies a mode that was set before the view existed.
        applyEditMode()
    }

    override fun startLoad() {
        loadFirstPage()
    }

    /** Manage mode on or off; kept until the view exists when the tab has not been shown yet. */
    fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode
        // Before the view exists the synthetic views are absent, so the mode is only stored, and
        // initView applies it later.
        if (view != null) applyEditMode()
    }

    private fun applyEditMode() {
        adapterEditMode(editMode)
        llMineCollectedManage.visibility = if (editMode) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    protected fun loadFirstPage() {
        // Resetting to 1 makes showPage replace the list instead of appending to it.
        page.pageNo = 1
        loading = true
        // A copy is sent, so the request keeps the page number it was made with even after the
        // cursor moves on.
        load(page.copy())
    }

    private fun loadNextPage() {
        if (loading || !hasMore) return
        // Moved before the request, so showPage sees the new number. For example, after page 1
        // comes back full, pageNo becomes 2 and that reply is appended.
        page.pageNo++
        loading = true
        load(page.copy())
    }

    /** A page came back: the first replaces the list, a later one is added to it. */
    protected fun showPage(list: List<T>) {
        loading = false
        // A full page means another may exist. If pageSize is 10, a reply of 10 items keeps paging
        // on and 7 stops it. An exact multiple costs one more request, which returns empty.
        hasMore = list.size >= page.pageSize
        if (page.pageNo == 1) adapter.setList(list) else adapter.addData(list)
        // Judged on the whole list, so an empty later page does not bring up the empty text.
        tvMineCollectedEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
