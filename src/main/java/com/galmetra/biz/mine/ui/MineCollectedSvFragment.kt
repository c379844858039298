/*
 * Fills the shared collected-list base with collected short videos. Paging and cancelling go to
 * MineCollectedSvsPresenter, whose answers come back through the two view callbacks at the end. In
 * edit mode the adapter keeps the selection, keyed by videoId.
 */
package com.galmetra.biz.mine.ui

import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedSvsPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedSvListAdapter
import com.galmetra.lib.base.bean.PageBean

/**
 * The collection screen's short videos tab.
 */
class MineCollectedSvFragment : MineCollectedListFragment<SvBean, MineCollectedSvsPresenter>(),
    MineCollectedSvsContract.View {

    override val adapter = MineCollectedSvListAdapter(ArrayList())

    override fun createPresenter() = MineCollectedSvsPresenter()

    override fun load(page: PageBean) = mPresenter.getMyCollectedShortVideos(page)

    override fun cancel(list: List<SvBean>) = mPresenter.cancelCollection(list)

    override fun isItemSelected(item: SvBean) = item.isSelected

    /**
     * Selection is recorded in the adapter by videoId, while isItemSelected reads the item's own
     * isSelected flag, so the two are kept apart.
     */
    override fun selectItem(item: SvBean, selected: Boolean) {
        if (selected) adapter.setSelectedById(item.videoId) else adapter.removeSelectedById(item.videoId)
    }

    override fun adapterEditMode(isEditMode: Boolean) = adapter.setEditMode(isEditMode)

    override fun selectAll() = adapter.setAllSelected()

    override fun showMyCollectedShortVideos(list: List<SvBean>) = showPage(list)

    /**
     * A refresh starts over from the first page rather than reloading the current one.
     */
    override fun refreshCollectedShortVideos() = loadFirstPage()
}
