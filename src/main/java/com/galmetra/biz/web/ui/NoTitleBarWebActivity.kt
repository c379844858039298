/*
 * Turns the shared web page from TbcWebActivity into a full-bleed page once the parent has built
 * its views. The toolbar loses its background, the back arrow switches to a shadowed icon, and the
 * title and divider line are hidden. The web view's top is then pinned to the parent's top, so the
 * page runs underneath the toolbar.
 */
package com.galmetra.biz.web.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

import com.galmetra.biz.web.R
import com.galmetra.lib.jsbridge.BridgeWebView

/**
 * des 隐藏标题栏的通用Web页面Activity
 */
open class NoTitleBarWebActivity : TbcWebActivity() {

    override fun initView() {
        super.initView()
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(0)
        findViewById<ImageView>(R.id.ivTbcWebBack).setImageResource(R.drawable.ic_arrow_left_shadow)
        findViewById<TextView>(R.id.tvTbcWebTitle).visibility = View.GONE
        findViewById<View>(R.id.viewTbcWebLine).visibility = View.GONE
        // Starting a delayed transition before the constraint set is applied animates the web view
        // into its new position.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
        ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
            // Clearing the top constraint first drops whatever anchor the web view had, so the
            // parent's top becomes its only top anchor.
            clear(findViewById<BridgeWebView>(R.id.bridgeWebView).id, ConstraintSet.TOP)
            connect(
                findViewById<BridgeWebView>(R.id.bridgeWebView).id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            applyTo(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
        }

    }

}
