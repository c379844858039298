/*
 * Fetches the user's collected questions one page at a time and removes chosen questions from the
 * collection through a model created on first use. Both requests call checkViewAttached, then
 * subscribe and register the subscription through addSubscription. On success the view receives
 * the page or a refresh request through mRootView. On error the stack trace is printed and the
 * view gets no callback.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedQasContract
import com.galmetra.biz.mine.mvp.model.MineCollectedQasModel
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * 描述: 我收藏的问答 presenter层
 */
class MineCollectedQasPresenter : BasePresenter<MineCollectedQasContract.View>(),
        MineCollectedQasContract.Presenter {

    /**
     * Lazily created, so no model exists until a request is made.
     */
    private val mineCollectedQasModel by lazy { MineCollectedQasModel() }

    override fun getMyCollectionQuestions(page: PageBean) {
        checkViewAttached()
        addSubscription(
                mineCollectedQasModel.getMyCollectionQuestions(page)
                        .subscribe(Consumer<BaseResponse<List<QaBean>>> {
                            // Delivered as is. A detached view, meaning a null mRootView, silently
                            // drops the page.
                            mRootView?.showMyCollectedQuestions(it.bizResult)
                        }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    override fun cancelCollection(questionList: List<QaBean>) {
        checkViewAttached()
        addSubscription(
                mineCollectedQasModel.cancleCollection(getQuestionIdList(questionList))
                        .subscribe(Consumer<BaseResponse<String>> { mRootView?.refreshCollectedQuestions() }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    /**
     * Only questionId is sent, in the same order as questionList. An empty list still reaches the
     * model.
     */
    private fun getQuestionIdList(questionList: List<QaBean>): ArrayList<String> {
        val result = arrayListOf<String>()
        for (i in questionList.indices) {
            result.add(questionList[i].questionId)
        }
        return result
    }

}
