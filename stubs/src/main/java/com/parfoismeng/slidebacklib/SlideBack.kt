// Stand-in for SlideBack (com.parfoismeng.slidebacklib), written for this project from its callers.
// No edge-swipe gesture: it only keeps the back callback of each registered activity.
package com.parfoismeng.slidebacklib

import android.app.Activity
import java.util.WeakHashMap

private val slideBackCallbacks = WeakHashMap<Activity, () -> Unit>()

/** Registers the action a slide-back gesture on [activity] would run. */
fun registerSlideBack(activity: Activity, haveScroll: Boolean, callback: () -> Unit) {
    synchronized(slideBackCallbacks) {
        slideBackCallbacks[activity] = callback
    }
}

/** Forgets the slide-back action of [activity]. */
fun unregisterSlideBack(activity: Activity) {
    synchronized(slideBackCallbacks) {
        slideBackCallbacks.remove(activity)
    }
}
