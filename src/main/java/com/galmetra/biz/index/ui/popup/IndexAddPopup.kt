/*
 * Shows the home screen's add panel, a popup with a blurred backdrop that shows today's day,
 * weekday and month/year, plus entries for posting, micro audio and short video. Construction
 * builds the content view, then wires each entry, so views are looked up only after the layout
 * exists. The post and micro-audio entries close the popup first, then route through CC to the
 * "biz_index_provide" component with their own action names. The short-video entry hands the popup
 * to a separate listener, which can reach the popup's context through ctx.
 */
package com.galmetra.biz.index.ui.popup

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.billy.cc.core.component.CC
import com.galmetra.biz.index.R
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.StringFormatUtils

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 首页 点击 加号 出现 添加框
 */
class IndexAddPopup(internal val ctx: Context) : BasePopupWindow(ctx) {

    /**
     * Transparent background with blur; init() runs here because contentView is set first from
     * onCreateContentView.
     */
    init {
        setContentView(onCreateContentView())
        setBackground(0)
        setBlurBackgroundEnable(true)
        init()
    }

    private fun init() {
        // The day, weekday and month/year labels are filled once, when the popup is built, so a
        // popup kept alive past midnight keeps the old date.
        contentView.findViewById<TextView>(R.id.tvIndexAddPopupDay).text =
            DateUtils.getCurrentDay()
        contentView.findViewById<TextView>(R.id.tvIndexAddPopupWeek).text =
            StringFormatUtils.formatChinaDayOfWeek(DateUtils.getCurrentDayOfWeek())
        contentView.findViewById<TextView>(R.id.tvIndexAddPopupMonthYear).text =
            DateUtils.getCurrentDateString("MM/yyyy")
        // Dismissing before the CC call closes the panel before the target screen starts; the call
        // carries ctx as its context.
        contentView.findViewById<TextView>(R.id.tvIndexAddPopupPost).setOnClickListener {
            dismiss()
            CC.obtainBuilder("biz_index_provide")
                .setActionName("index_intent_community_post_provide")
                .setContext(ctx)
                .build()
                .call()
        }
        contentView.findViewById<TextView>(R.id.tvIndexAddPopupMicroAudio)
            .setOnClickListener {
                dismiss()
                CC.obtainBuilder("biz_index_provide")
                    .setActionName("index_intent_community_micro_audio_provide")
                    .setContext(ctx)
                    .build()
                    .call()
            }
        // Unlike the other entries, this listener receives the popup itself rather than closing it
        // here.
        contentView.findViewById<TextView>(R.id.tvIndexAddPopupSVideo)
            .setOnClickListener(SVideoClickListener(this))
        contentView.findViewById<ImageView>(R.id.ivIndexAddPopupClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * This is called from the init block before init(), which needs the inflated layout to find
     * its views.
     */
    fun onCreateContentView(): View = createPopupById(R.layout.biz_index_add_popup_layout)

    /**
     * Only the inner ConstraintLayout is animated, so the panel slides while the blurred backdrop
     * stays in place.
     */
    override fun onCreateAnimateView(): View =
        contentView.findViewById<ConstraintLayout>(R.id.clIndexAddPopupLayout)

    /**
     * The panel slides in from the bottom on show; no dismiss animator is overridden here.
     */
    override fun onCreateShowAnimator(): Animator =
        AnimationHelper.asAnimator().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
}
