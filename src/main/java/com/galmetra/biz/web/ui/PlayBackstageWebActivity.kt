/*
 * Ties the background-playback service to this page's life. The service is started after the base
 * initData and stopped in onDestroy before the base teardown, so it runs for as long as the page
 * exists.
 */
package com.galmetra.biz.web.ui

import android.content.Intent
import com.galmetra.biz.web.service.PlayBackstageService

/**
 * The "时光轻听" page (WebType.PLAY_BACKSTAGE): a bridge page whose audio goes on in the
 * background, so it keeps PlayBackstageService (the foreground notification) running while open.
 */
class PlayBackstageWebActivity : TbcWebActivity() {

    override fun initData() {
        super.initData()
        startService(Intent(this, PlayBackstageService::class.java))
    }

    override fun onDestroy() {
        stopService(Intent(this, PlayBackstageService::class.java))
        super.onDestroy()
    }
}
