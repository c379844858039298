/*
 * Click listeners for the web page's title-bar right button. Each one finds the activity's
 * BridgeWebView by id through a private extension property and calls a named JavaScript handler.
 * MusicClickListener is the only one that keeps state: the current music state, which it passes
 * back to the page.
 */
package com.galmetra.biz.web.ui

import android.view.View
import android.widget.ImageView
import com.galmetra.biz.web.R
import com.galmetra.lib.jsbridge.BridgeWebView

/*
 * The title bar's right button, as the page set it through setTitleRightBtn: a click tells the page
 * through the bridge, and the page does the rest (it shares through shareSocialize, plays or stops
 * its music, shows its rank rules).
 */

private val TbcWebActivity.webView: BridgeWebView
    get() = findViewById(R.id.bridgeWebView)

/** Share (setTitleRightBtn 1): calls the page's `share` handler. */
class ShareClickListener(private val act: TbcWebActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.webView.callHandler<Any>("share", null)
    }
}

/**
 * Music on (2) / off (3): each click flips the state and its icon and calls the page's `music`
 * handler with the new state.
 */
class MusicClickListener(
    private val icon: ImageView,
    private val act: TbcWebActivity,
    state: Int?
) : View.OnClickListener {
    /**
     * A null initial state counts as 3 (off), so the first click switches to 2 (on).
     */
    private var state: Int = state ?: 3

    override fun onClick(v: View?) {
        // Any value other than 2 flips to 2; for example, a starting 5 becomes 2 on the first
        // click.
        state = if (state == 2) 3 else 2
        icon.setImageResource(if (state == 2) R.drawable.ic_music_open else R.drawable.ic_music_close)
        act.webView.callHandler<Any>("music", state)
    }
}

/** Rank rule (4): calls the page's `rankRule` handler. */
class RankRuleClickListener(private val act: TbcWebActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        act.webView.callHandler<Any>("rankRule", null)
    }
}
