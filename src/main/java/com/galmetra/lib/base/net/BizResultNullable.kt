package com.galmetra.lib.base.net

/**
 * Wraps a payload that may be null, since RxJava 2 does not emit null.
 */
data class BizResultNullable<T>(val value: T?)
