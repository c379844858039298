package com.galmetra.biz.course.ui

/** A my-courses tab that follows the shared search box. */
interface UpdateRecyclerViewList {
    /** While a search is being typed the tab's filter row is hidden. */
    fun hideRadioGroup()

    /** Reloads the tab for the keyword; a blank keyword shows the filter row again. */
    fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String)
}
