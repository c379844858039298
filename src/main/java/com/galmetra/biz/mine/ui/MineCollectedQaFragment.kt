/*
 * Fills the shared collected-list base with collected questions. Paging and cancelling go to
 * MineCollectedQasPresenter, whose answers come back through the two view callbacks at the end. In
 * edit mode the adapter keeps the selection, keyed by questionId.
 */
package com.galmetra.biz.mine.ui

import com.galmetra.biz.mine.mvp.contract.MineCollectedQasContract
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedQasPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedQaListAdapter
import com.galmetra.lib.base.bean.PageBean

/**
 * The collection screen's questions tab.
 */
class MineCollectedQaFragment : MineCollectedListFragment<QaBean, MineCollectedQasPresenter>(),
    MineCollectedQasContract.View {

    override val adapter = MineCollectedQaListAdapter(ArrayList())

    override fun createPresenter() = MineCollectedQasPresenter()

    override fun load(page: PageBean) = mPresenter.getMyCollectionQuestions(page)

    override fun cancel(list: List<QaBean>) = mPresenter.cancelCollection(list)

    override fun isItemSelected(item: QaBean) = item.isSelected

    /**
     * Selection is recorded in the adapter by questionId, while isItemSelected reads the item's
     * own isSelected flag, so the two are kept apart.
     */
    override fun selectItem(item: QaBean, selected: Boolean) {
        if (selected) adapter.setSelectedById(item.questionId) else adapter.removeSelectedById(item.questionId)
    }

    override fun adapterEditMode(isEditMode: Boolean) = adapter.setEditMode(isEditMode)

    override fun selectAll() = adapter.setAllSelected()

    override fun showMyCollectedQuestions(list: List<QaBean>) = showPage(list)

    /**
     * A refresh starts over from the first page rather than reloading the current one.
     */
    override fun refreshCollectedQuestions() = loadFirstPage()
}
