package com.galmetra.discover.mvp.model.bean

/**
 * The app list's item as the server sends it: the same JSON as the older module's stored
 * app-square entry, so that class is used under this name (the list is only handed on as JSON to
 * biz_discover_provide, which reads it as that class).
 */
typealias MobileApp = com.galmetra.android.defaults.app.mapper.MobileApp
