/*
 * Applies one fixed pair of RxJava schedulers to any stream type, so a single instance can be
 * passed to compose on an Observable, Flowable, Single, Maybe or Completable. Each apply runs the
 * subscription work on subscribeOnScheduler and delivers results on observeOnScheduler. The
 * constructor is protected, so subclasses choose the pair.
 */
package com.galmetra.lib.base.rx.scheduler

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

import org.reactivestreams.Publisher

/**
 * Description: 统一线程处理
 */
abstract class BaseScheduler<T> protected constructor(
    private val subscribeOnScheduler: Scheduler, private val observeOnScheduler: Scheduler
) : ObservableTransformer<T, T>, CompletableTransformer, MaybeTransformer<T, T>,
    FlowableTransformer<T, T>, SingleTransformer<T, T> {

    /**
     * Operators added downstream after compose run on observeOnScheduler, because observeOn is
     * applied last.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
        upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)

    /**
     * Completable carries no T, so this overload works the same for whatever T the subclass fixes.
     */
    override fun apply(upstream: Completable): CompletableSource =
        upstream.subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
}
