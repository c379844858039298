/*
 * Builds a sign-in card popup from a SignInInfoBean and lets the user save or share a snapshot of
 * that card. The constructor inflates the layout, fills every view from the bean and the app's own
 * name and icon, and then shows or hides the share buttons by feature flag. The download and
 * colleague-share buttons ask for storage permission first, then render the card to a bitmap and
 * write it as a PNG to the DCIM folder. The bitmap and file path are lazy, so they are built on
 * the first save and reused after that.
 */
package com.galmetra.biz.mine.ui.popup

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.lib.base.bean.EventStatisticsBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.EventStatisticsUtils
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.weiget.CharBackgroundView
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig
import java.io.File

/**
 * The bean is read only inside init, so changing it after construction does not update the views.
 */
class MineSignInPopup(context: Context, private val bean: SignInInfoBean) : BasePopupWindow(context) {
    /**
     * Lazy, so the timestamp is fixed on first access; every later save or share in the same popup
     * writes to this same file name.
     */
    private val filePath by lazy {
        PathUtils.getExternalDcimPath() + File.separator + "${AppUtils.getAppName()}_${DateUtils.getSignInNowTimeText()}.png"
    }

    /**
     * Lazy: the card is captured on the first save only, so it holds whatever the card showed at
     * that moment, and later saves reuse that bitmap.
     */
    private val imageBitmap by lazy {
        ImageUtils.view2Bitmap(contentView.findViewById<CardView>(R.id.cvMineSignInPopupContent))
    }

    init {
        // This must run before any findViewById below, because every lookup reads from
        // contentView.
        setContentView(onCreateContentView())
        // 关闭按钮
        contentView.findViewById<ImageView>(R.id.ivMineSignInPopupClose).setOnClickListener {
            dismiss()
        }
        // 图片
        contentView.findViewById<ImageView>(R.id.ivMineSignInPopupImg).apply {
            ImageLoaderUtils.loadImage(context, this, bean.signImagePath)
        }
        // 签到日期
        contentView.findViewById<TextView>(R.id.tvMineSignInPopupDate).apply {
            text = SpanUtils().apply {
                // In SpanUtils, setFontSize applies only to the span just appended, so only the
                // day number is 24dp and the month and weekday keep the default size.
                append(DateUtils.transferLongToDate("dd", bean.signDate))
                    .setFontSize(ResUtils.getDimension(R.dimen.mc_dp_24).toInt())
                // "MM" gives a zero-padded month string such as "03", and toInt turns it into 3
                // before it is formatted.
                append(StringFormatUtils.formatEnglishMonth(DateUtils.transferLongToDate("MM", bean.signDate).toInt()))
                // Maps signDay into 1..7 when signDay is non-negative, for example 6 → 7 and 7 →
                // 1.
                append(StringFormatUtils.formatChinaDayOfWeek(bean.signDay % 7 + 1))
            }.create()
        }
        // 签到天数
        contentView.findViewById<CharBackgroundView>(R.id.tvMineSignInPopupCount).apply {
            text = bean.signCount.toString()
        }
        // 名言
        contentView.findViewById<TextView>(R.id.tvMineSignInPopupAphorism).apply {
            text = bean.aphorism
        }
        // 名言作者
        contentView.findViewById<TextView>(R.id.tvMineSignInPopupAphorismAuthor).apply {
            text = " —— ${bean.aphorismAuthor}"
        }
        // app logo
        contentView.findViewById<ImageView>(R.id.tvMineSignInPopupAppLogo).apply {
            setImageDrawable(AppUtils.getAppIcon())
        }
        // app name
        contentView.findViewById<TextView>(R.id.tvMineSignInPopupAppName).apply {
            text = SpanUtils().apply {
                // app name
                append(AppUtils.getAppName())

                // 渠道标识为空时追加分享提示
                if ("lbox".isEmpty()) {
                    append(" ${ResUtils.getString(R.string.biz_mine_sign_in_share_tips)}")
                        .setForegroundColor(ResUtils.getColor(R.color.gray_6))
                }
            }.create()
        }

        // 分享到微信联系人
        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.WECHAT_SHARE)) {
            // These two buttons are shown only when the WECHAT_SHARE feature is released, and
            // their click handlers only record a statistics event.
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareWeChat).apply {
                visibility = View.VISIBLE
            }
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareWeChat).setOnClickListener {
                EventStatisticsUtils.eventStatistics(EventStatisticsBean.createSignInShareEvent("daily_check_in_to_wx"))
            }
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareMoments).apply {
                visibility = View.VISIBLE
            }
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareMoments).setOnClickListener {
                EventStatisticsUtils.eventStatistics(EventStatisticsBean.createSignInShareEvent("daily_check_in_to_wx_circle_friends"))
            }
        } else {
            // Hidden with GONE rather than INVISIBLE, so the buttons take no space in the layout.
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareWeChat).apply {
                visibility = View.GONE
            }
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareMoments).apply {
                visibility = View.GONE
            }
        }
        // 分享到同事圈
        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNITY)) {
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareCommunity).apply {
                visibility = View.VISIBLE
            }
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareCommunity).setOnClickListener {
                // All the work runs inside the permission callback, so nothing is written and no
                // share is sent if storage permission is not granted.
                PermissionUtils.requestStorage({
                    ImageUtils.save(imageBitmap, filePath, Bitmap.CompressFormat.PNG)
                    // Runs after the save, so the component receives the path of a file that has
                    // already been written; the path is passed as a parameter with no key.
                    CC.obtainBuilder("child_provide")
                        .setActionName("child_share_image_to_community_provide")
                        .setContext(context)
                        .setParamWithNoKey(filePath)
                        .build()
                        .call()
                    EventStatisticsUtils.eventStatistics(EventStatisticsBean.createSignInShareEvent("daily_check_in_to_colleague"))
                })
            }
        } else {
            contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareCommunity).apply {
                visibility = View.GONE
            }
        }
        // 下载
        contentView.findViewById<TextView>(R.id.tvMineSignInPopupShareDownload).setOnClickListener {
            // Same permission-gated save as the colleague share, followed by a media scan so the
            // gallery can list the new PNG.
            PermissionUtils.requestStorage({
                ImageUtils.save(imageBitmap, filePath, Bitmap.CompressFormat.PNG)
                FileUtils.notifySystemToScan(filePath)
                ToastUtils.showShort(R.string.biz_mine_img_download_success_tips)
            })
        }
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_mine_sign_in_popup_layout)
    }

    /**
     * Slides the popup in from the top edge.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_TOP)
            .toShow()
    }

    /**
     * Uses a translation toward the top edge, so the popup leaves on the same side it entered
     * from.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_TOP)
            .toShow()
    }
}
