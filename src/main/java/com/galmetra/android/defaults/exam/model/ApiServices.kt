package com.galmetra.android.defaults.exam.model

import com.galmetra.lib.base.net.RetrofitManager

/**
 * The models' Retrofit service for [T], on the app's server address.
 */
inline fun <reified T> createApiService(): T = RetrofitManager.createApiService(T::class.java)
