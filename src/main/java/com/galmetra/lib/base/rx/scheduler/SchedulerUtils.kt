package com.galmetra.lib.base.rx.scheduler

/**
 * 线程切换工具
 */
object SchedulerUtils {

    /**
     * io线程执行，主线程回调，用于compose
     */
    fun <T> ioToMain(): IoMainScheduler<T> = IoMainScheduler()
}
