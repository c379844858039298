package com.galmetra.lib.base.api

object UrlConstant {
    /**
     * These are var so the base addresses can be replaced at runtime.
     */
    var BASE_URL = "https://school.example"
    var WEB_BASE_URL = "https://school.example"

    const val BIZ_OIM = "/biz-oim/"

}
