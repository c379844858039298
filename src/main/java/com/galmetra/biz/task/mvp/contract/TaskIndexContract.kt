/*
 * Each of the presenter's three loads answers through the view callback of the matching name:
 * headline news for the ticker, pending counts per kind, and the task modules. All three callbacks
 * take non-null values, unlike the nullable lists of the study-plan contracts.
 */
package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

/**
 * The Task tab: headline ticker, pending counts and the task modules.
 */
interface TaskIndexContract {

    interface View : IBaseView {
        fun getHeadlineNewsResult(headlineNewsList: List<HeadlineNewsBean>)

        fun getUnCompleteCountMapResult(unCompleteCountMapBean: UnCompleteCountMapBean)

        /** The modules that have items, in display order. */
        fun getAllTaskResult(taskList: List<TaskModuleBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getHeadlineNews()

        fun getUnCompleteCountMap()

        /** Loads every task module; the result reaches the view through getAllTaskResult. */
        fun getAllTask()
    }
}
