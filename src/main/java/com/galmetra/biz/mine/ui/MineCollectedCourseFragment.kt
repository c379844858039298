/*
 * Binds the shared collection list to courses. Each hook forwards to the courses presenter or
 * adapter, and selection is keyed by the course's id.
 */
package com.galmetra.biz.mine.ui

import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedCoursesPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedCourseListAdapter
import com.galmetra.lib.base.bean.PageBean

/**
 * The collection screen's courses tab.
 */
class MineCollectedCourseFragment : MineCollectedListFragment<ElsCourseBean, MineCollectedCoursesPresenter>(),
    MineCollectedCoursesContract.View {

    /**
     * Starts empty; showPage in the base class fills it page by page.
     */
    override val adapter = MineCollectedCourseListAdapter(ArrayList())

    override fun createPresenter() = MineCollectedCoursesPresenter()

    override fun load(page: PageBean) = mPresenter.getMyCollectionCourse(page)

    override fun cancel(list: List<ElsCourseBean>) = mPresenter.cancelCollection(list)

    override fun isItemSelected(item: ElsCourseBean) = item.isSelected

    override fun selectItem(item: ElsCourseBean, selected: Boolean) {
        // Selection changes go through the adapter by id, while the base class reads
        // item.isSelected back, so the toggle depends on the adapter keeping the two in step.
        if (selected) adapter.setSelectedById(item.id) else adapter.removeSelectedById(item.id)
    }

    override fun adapterEditMode(isEditMode: Boolean) = adapter.setEditMode(isEditMode)

    override fun selectAll() = adapter.setAllSelected()

    override fun showMyCollectedCourses(list: List<ElsCourseBean>) = showPage(list)

    /**
     * Called after a cancel; reloading from page one drops the cancelled courses from the list.
     */
    override fun refreshCollectedCourses() = loadFirstPage()
}
