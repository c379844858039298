/*
 * Appends each response's bizResult items to the shared list, so repeated emissions accumulate
 * rather than replace.
 */
package com.galmetra.biz.task.mvp.presenter

import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.functions.Consumer

class ObservableSubscribeConsumer<T>(
        private val list: ArrayList<T>
) : Consumer<BaseResponse<List<T>>> {
    override fun accept(t: BaseResponse<List<T>>) {
        list.addAll(t.bizResult)
    }
}
