package com.galmetra.biz.home.ui

import com.galmetra.lib.base.utils.WebUrlUtils

/** The custom H5 home page's address in property form, as the home fragment reads it. */
val WebUrlUtils.customHomePageURL: String
    get() = getCustomHomePageURL()
