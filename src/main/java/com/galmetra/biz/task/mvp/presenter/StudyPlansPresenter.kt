package com.galmetra.biz.task.mvp.presenter

import com.galmetra.biz.task.mvp.contract.StudyPlansContract
import com.galmetra.biz.task.mvp.model.StudyPlansModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.functions.Consumer

class StudyPlansPresenter : BasePresenter<StudyPlansContract.View>(), StudyPlansContract.Presenter {

    private val studyPlansModel by lazy { StudyPlansModel() }

    override fun getStudyPlans(page: PageBean) {
        // A failed request is caught by the error consumer instead of RxJava's global error handler;
        // the view gets no callback.
        addSubscription(studyPlansModel.listStudyPlans(page).subscribe(
            Consumer { mRootView?.getStudyPlansResult(it.rows) },
            Consumer<Throwable> { it.printStackTrace() }
        ))
    }
}
