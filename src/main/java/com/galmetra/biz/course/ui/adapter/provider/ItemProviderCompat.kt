package com.galmetra.biz.course.ui.adapter.provider

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

/** BRVAH 3.0.14 gives a provider's adapter through getAdapter(); the providers here read it as a property. */
val <T> BaseItemProvider<T>.adapter: BaseProviderMultiAdapter<T>?
    get() = getAdapter()
