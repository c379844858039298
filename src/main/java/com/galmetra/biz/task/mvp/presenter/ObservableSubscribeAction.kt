/*
 * An RxJava Action that, when run, resumes the coroutine with the list it was given.
 */
package com.galmetra.biz.task.mvp.presenter

import io.reactivex.functions.Action
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ObservableSubscribeAction(
        private val continuation: Continuation<Any>,
        private val list:ArrayList<*>
) : Action {
    override fun run() {
        // The same list reference is passed on, so items added before run() are included.
        continuation.resume(list)
    }

}
