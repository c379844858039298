/*
 * Lets a listener typed for Any be set on a Banner of any item type.
 */
package com.galmetra.biz.course.ui

import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

/** banner 2.2.2 takes an OnBannerListener of the banner's item type; the screen here passes <Any>. */
@Suppress("UNCHECKED_CAST")
fun <T> Banner<T, *>.setOnBannerListener(listener: OnBannerListener<Any>) {
    // The cast is unchecked and erased at runtime, so items reach the listener as Any.
    setOnBannerListener(listener as OnBannerListener<T>)
}
