/*
 * Binds the shared collection list to knowledge items. Each hook forwards to the knowledge
 * presenter or adapter, and selection is keyed by knowledgeId.
 */
package com.galmetra.biz.mine.ui

import com.galmetra.biz.mine.mvp.contract.MineCollectedKmsContract
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedKmsPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedKmListAdapter
import com.galmetra.lib.base.bean.PageBean

/**
 * The collection screen's knowledge tab.
 */
class MineCollectedKmFragment : MineCollectedListFragment<KmBean, MineCollectedKmsPresenter>(),
    MineCollectedKmsContract.View {

    /**
     * Starts empty; showPage in the base class fills it page by page.
     */
    override val adapter = MineCollectedKmListAdapter(ArrayList())

    override fun createPresenter() = MineCollectedKmsPresenter()

    override fun load(page: PageBean) = mPresenter.getMyCollectionKnowledges(page)

    override fun cancel(list: List<KmBean>) = mPresenter.cancelCollection(list)

    override fun isItemSelected(item: KmBean) = item.isSelected

    override fun selectItem(item: KmBean, selected: Boolean) {
        // Selection changes go through the adapter by knowledgeId, while the base class reads
        // item.isSelected back, so the two have to stay in step.
        if (selected) adapter.setSelectedById(item.knowledgeId) else adapter.removeSelectedById(item.knowledgeId)
    }

    override fun adapterEditMode(isEditMode: Boolean) = adapter.setEditMode(isEditMode)

    override fun selectAll() = adapter.setAllSelected()

    override fun showMyCollectedKnowledges(list: List<KmBean>) = showPage(list)

    /**
     * Called after a cancel; reloading from page one drops the cancelled items from the list.
     */
    override fun refreshCollectedKnowledges() = loadFirstPage()
}
