/*
 * Shows a centred privacy-policy dialog whose text is built entirely from string resources. The
 * policy name appears twice in that text as a blue tappable link, and a tap opens the policy web
 * page through a CC component call. The constructor sets the gravity, builds the content and
 * button handlers in init, then turns off dismissal by outside taps. Agreeing stores
 * agreed_privacy_policy as true before closing; disagreeing only closes and stores nothing.
 */
package com.galmetra.android.defaults.uc.ui.popup

import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.galmetra.android.defaults.R
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WebUrlUtils

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * 隐私政策弹框
 */
class PrivacyPolicyPopup : BasePopupWindow {

    constructor(context: Context) : super(context) {
        popupGravity = Gravity.CENTER
        init()
        isOutSideDismiss = false
    }

    private fun init() {
        // Every findViewById below depends on this content view being installed first.
        setContentView(onCreateContentView())
        contentView.run {
            // Caps the text height at the screen height minus 360dp; for example, a 2000px-tall
            // screen at density 3 gives 2000 − 1080 = 920px.
            findViewById<TextView>(R.id.tvPrivacyPolicyTips).maxHeight = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(360f)
            // LinkMovementMethod is what lets the ClickableSpan regions receive taps; without it
            // the links would be drawn but would not respond.
            findViewById<TextView>(R.id.tvPrivacyPolicyTips).movementMethod = LinkMovementMethod.getInstance() // 设置链接可点击
            // The inner call runs first and writes the header line with its link, a blank line,
            // the five statements each on its own line and another blank line; the outer call then
            // appends the bottom line with a second link to the same builder, and create()
            // produces the final text.
            findViewById<TextView>(R.id.tvPrivacyPolicyTips).text = appendPrivacyPolicyClickableSpanLine(
                    spanUtils = appendPrivacyPolicyClickableSpanLine(
                            spanUtils = SpanUtils(),
                            prefixStr = ResUtils.getString(R.string.privacy_policy_header_prefix_str, ResUtils.getString(R.string.app_name))
                            , privacyPolicyStr = ResUtils.getString(R.string.privacy_policy)
                            , suffixStr = ResUtils.getString(R.string.privacy_policy_header_suffix_str))
                            .appendLine()
                            .appendLine(ResUtils.getString(R.string.privacy_policy_first_statement, ResUtils.getString(R.string.app_name)))
                            .appendLine(ResUtils.getString(R.string.privacy_policy_second_statement))
                            .appendLine(ResUtils.getString(R.string.privacy_policy_third_statement))
                            .appendLine(ResUtils.getString(R.string.privacy_policy_fourth_statement))
                            .appendLine(ResUtils.getString(R.string.privacy_policy_fifth_statement))
                            .appendLine()
                    , prefixStr = ResUtils.getString(R.string.privacy_policy_bottom_prefix_str)
                    , privacyPolicyStr = ResUtils.getString(R.string.privacy_policy)
                    , suffixStr = ResUtils.getString(R.string.privacy_policy_bottom_suffix_str))
                    .create()
            findViewById<TextView>(R.id.tvPrivacyPolicyDisagree).setOnClickListener {
                dismiss()
            }

            findViewById<TextView>(R.id.tvPrivacyPolicyAgree).setOnClickListener {
                // This key is the only state the popup writes; the Disagree button leaves it
                // unset.
                TbcSPUtils.getSP().put("agreed_privacy_policy", true)
                dismiss()
            }
        }
    }

    /**
     * Not an override: init calls it directly to inflate privacy_policy_popup_layout.
     */
    fun onCreateContentView(): View {
        return createPopupById(R.layout.privacy_policy_popup_layout)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_TOP)
                .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_TOP)
                .toShow()
    }


    /**
     * 添加 超链接点击文字
     *
     * @param prefixStr  @nullable 可为null
     * @param privacyPolicyStr
     * @param suffixStr  @nullable 可为null
     */
    private fun appendPrivacyPolicyClickableSpanLine(
            spanUtils: SpanUtils,
            prefixStr: String? = null,
            privacyPolicyStr: String? = null,
            suffixStr: String? = null
    ): SpanUtils {
        // Each part is skipped when null, so a caller can pass any subset of the three strings.
        prefixStr?.run(spanUtils::append)
        privacyPolicyStr?.run {
            spanUtils.append(this)
            // In SpanUtils the colour and click span apply to the segment just appended, so they
            // must come after append(this) and before the suffix is added.
            spanUtils.setForegroundColor(ResUtils.getColor(R.color.blue_link))
            spanUtils.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CC.obtainBuilder("biz_web")
                            .setActionName("web_intent_to_tbc_web_activity")
                            .setContext(context)
                            .addParam("web_intent_data", Bundle().apply {
                                putString(
                                        "web_intent_data_title"
                                        , ResUtils.getString(R.string.privacy_policy)
                                )
                                putInt(
                                        "web_intent_data_type"
                                        , WebBizConstant.WebJSBridgeType.OTHER_LINK.value
                                )
                                // The URL is derived from the same app name string resource that
                                // the header text shows.
                                putString(
                                        "web_intent_data_url"
                                        , WebUrlUtils.getPrivacyPolicyURL(ResUtils.getString(R.string.app_name))
                                )
                            })
                            .build()
                            .call()
                }

                // The default ClickableSpan drawing sets the link colour and an underline; this
                // resets the colour to blue_link and removes the underline, so the link shows as
                // plain blue text.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResUtils.getColor(R.color.blue_link)
                    ds.isUnderlineText = false     //去除下划线
                }
            })
        }
        suffixStr?.run(spanUtils::append)
        return spanUtils
    }
}
