package com.galmetra.biz.course.mvp.model

import com.galmetra.lib.base.net.RetrofitManager

/** The course models' Retrofit service, made on first use. */
inline fun <reified T> apiServiceInit(): Lazy<T> = lazy { RetrofitManager.createApiService(T::class.java) }
