/*
 * Wraps the adapter's getter and setter so the item click listener can be read and written like a
 * property.
 */
package com.galmetra.biz.course.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/** BRVAH 3.x's item click listener as the property the fragments here assign. */
var BaseQuickAdapter<*, *>.onItemClickListener: OnItemClickListener?
    get() = getOnItemClickListener()
    set(value) {
        setOnItemClickListener(value)
    }
