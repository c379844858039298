/*
 * Loads the user's collected knowledge items one page at a time and cancels the collection of
 * selected items through a lazily created model. Every request calls checkViewAttached before
 * subscribing and passes the subscription to addSubscription. Successful results go to the view
 * only while mRootView is non-null, and errors are only printed. After a cancel succeeds, the view
 * is told to refresh instead of removing the items itself.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedKmsContract
import com.galmetra.biz.mine.mvp.model.MineCollectedKmsModel
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * 描述: 我收藏的知识 presenter层
 */
class MineCollectedKmsPresenter : BasePresenter<MineCollectedKmsContract.View>(),
        MineCollectedKmsContract.Presenter {

    /**
     * This is built on first use by either request.
     */
    private val mineCollectedKmsModel by lazy { MineCollectedKmsModel() }

    override fun getMyCollectionKnowledges(page: PageBean) {
        checkViewAttached()
        addSubscription(
                mineCollectedKmsModel.getMyCollectionKnowledges(page)
                        .subscribe(Consumer<BaseResponse<List<KmBean>>> {
                            // The page's bizResult is forwarded as received, without filtering or
                            // merging with earlier pages.
                            mRootView?.showMyCollectedKnowledges(it.bizResult)
                        }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    override fun cancelCollection(knowledgeList: List<KmBean>) {
        checkViewAttached()
        addSubscription(
                mineCollectedKmsModel.cancleCollection(getKnowledgeIdList(knowledgeList))
                        .subscribe(Consumer<BaseResponse<String>> { mRootView?.refreshCollectedKnowledges() }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    /**
     * Each item contributes its knowledgeId, in list order. Duplicates are kept, and an empty
     * input yields an empty list.
     */
    private fun getKnowledgeIdList(knowledgeList: List<KmBean>): ArrayList<String> {
        val result = arrayListOf<String>()
        for (i in knowledgeList.indices) {
            result.add(knowledgeList[i].knowledgeId)
        }
        return result
    }

}
