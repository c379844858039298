package com.galmetra.biz.task.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * BRVAH 3.0.14 takes a MutableList here; the adapter is given a copy of [list] as its new data.
 */
fun <T> BaseQuickAdapter<T, *>.setDiffNewData(diffResult: DiffUtil.DiffResult, list: List<T>) =
    setDiffNewData(diffResult, list.toMutableList())
