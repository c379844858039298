/*
 * Shows a web course inside the shared TbcWebActivity layout. Screenshot blocking is decided
 * before the parent's create step runs. After initView, several features run side by side. The
 * close button appears only when the web view has history. A toolbar button toggles full-screen
 * landscape. A blue banner counts study minutes up to a required minimum. An anti-cheat countdown
 * is paused, resumed and destroyed along with the activity lifecycle. The back key first walks the
 * web history. In portrait it then tells the page to exit and save, sets the result code, and
 * closes after 600 ms. In landscape it leaves full screen instead.
 */
package com.galmetra.biz.web.ui

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.statusBarHeight
import com.galmetra.biz.web.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.EventFinishCourseAct
import com.galmetra.lib.base.setPaddingAround
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.X5WebVideoUtils
import com.galmetra.lib.jsbridge.BridgeWebView

import org.greenrobot.eventbus.EventBus

/**
 * des web课程通用Activity
 */
class WebCourseWebActivity : TbcWebActivity() {

    companion object {
        //web课程页面返回的结果码
        const val WEB_COURSE_RESULT_CODE = 511
    }

    /**
     * FLAG_SECURE blocks screenshots of the window. It is added only for non-admin users whose
     * snapshot-forbid map has my_course set to true. A null map counts as not forbidden, so the
     * flag is cleared.
     */
    override fun onBeforeSuperCreate() {
        //后台管理员不限制web课程截屏动作
        if (!GlobalData.getInstance().isAdminRole() && GlobalData.getInstance().getAppBaseInfo()
                .getSnapshotForbidMap()?.my_course == true
        ) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTbcWebClose).visibility = View.GONE
        // The close button starts hidden and is re-checked after every page load, so it shows only
        // once the web view can go back.
        findViewById<BridgeWebView>(R.id.bridgeWebView).setOnPageFinishedListener { view, _ ->
            findViewById<TextView>(R.id.tvTbcWebClose).visibility =
                if (view.canGoBack()) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tvTbcWebRight).apply {
            visibility = View.VISIBLE
            text = ResUtils.getString(R.string.full_screen)
            setOnClickListener {
                // The branch updates the status bar and the label and yields the new orientation.
                // Only an exact portrait request switches to landscape. Any other value, including
                // an unspecified one, takes the portrait branch.
                requestedOrientation = if (requestedOrientation == SCREEN_ORIENTATION_PORTRAIT) {
                    changeImmersionBar(true)
                    this@WebCourseWebActivity.findViewById<TextView>(R.id.tvTbcWebRight).text =
                        ResUtils.getString(R.string.exit_full_screen)
                    SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    changeImmersionBar(false)
                    this@WebCourseWebActivity.findViewById<TextView>(R.id.tvTbcWebRight).text =
                        ResUtils.getString(R.string.full_screen)
                    SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
        showWebCourseStudyDuration()
        // The three callbacks pause the util, resume it, and finally post EventFinishCourseAct and
        // finish the page.
        PreventCheatIntervalUtil.getUtil().startPreventCheatCountdown(mContext, {
            //暂停计时
            PreventCheatIntervalUtil.getUtil().pause()
            true
        }, {
            //恢复计时
            PreventCheatIntervalUtil.getUtil().resume()
        }, {
            //关闭页面
            EventBus.getDefault().post(EventFinishCourseAct())
            finish()
        })
    }

    private fun showWebCourseStudyDuration() {
        // A missing bundle or missing keys read as 0, so no banner is shown unless a positive
        // minimum is supplied.
        val minStudyTime = dataBundle?.getInt("minStudyTime", 0) ?: 0
        val currentStudyTime = dataBundle?.getInt("currentStudyTime", 0) ?: 0
        if (minStudyTime > currentStudyTime) {
            val tvStudyTip = TextView(mContext)
            tvStudyTip.apply {
                // The view needs an id because ConstraintSet addresses views only by id.
                id = hashCode();layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ResUtils.getDimension(R.dimen.mc_dp_40).toInt()
                );setBackgroundResource(R.color.blue);gravity = Gravity.CENTER;setTextColor(
                ResUtils.getColor(R.color.white)
            );setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ResUtils.getDimension(R.dimen.mc_dp_12)
            );ResUtils.getDimension(R.dimen.mc_dp_5).toInt().let {
                setPadding(
                    it,
                    it,
                    it,
                    it
                )
            }
            }
            // The banner is added before clone, so the cloned set already contains it.
            findViewById<ConstraintLayout>(R.id.clTbcWebLayout).addView(tvStudyTip)
            ConstraintSet().apply {
                clone(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                // The banner sits under the toolbar, and the web view's top is moved from its old
                // anchor to the banner's bottom.
                connect(
                    tvStudyTip.id,
                    ConstraintSet.TOP,
                    findViewById<ConstraintLayout>(R.id.toolbar).id,
                    ConstraintSet.BOTTOM
                )
                clear(findViewById<BridgeWebView>(R.id.bridgeWebView).id, ConstraintSet.TOP)
                connect(
                    findViewById<BridgeWebView>(R.id.bridgeWebView).id,
                    ConstraintSet.TOP,
                    tvStudyTip.id,
                    ConstraintSet.BOTTOM
                )
                applyTo(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
            }
            // This local copy is captured by the runnable and grows by one each minute. For
            // example, with a minimum of 30 and a current time of 28, the banner shows 28, then
            // 29, then 30, and then stops rescheduling.
            var currentStudyTimeVal = currentStudyTime
            tvStudyTip.text = ResUtils.getString(
                R.string.biz_web_course_study_duration,
                minStudyTime,
                currentStudyTimeVal
            )
            tvStudyTip.postDelayed(object : Runnable {
                override fun run() {
                    ++currentStudyTimeVal
                    tvStudyTip.text = ResUtils.getString(
                        R.string.biz_web_course_study_duration,
                        minStudyTime,
                        currentStudyTimeVal
                    )
                    // The runnable reposts itself only while the minimum is still above the count.
                    if (minStudyTime > currentStudyTimeVal) {
                        tvStudyTip.postDelayed(this, 60_000)
                    }
                }
            }, 60_000)
        }
    }

    /**
     * 修改状态栏状态
     * @param hideBar true 隐藏 false 显示
     */
    private fun changeImmersionBar(hideBar: Boolean) {
        //如果是全屏状态 隐藏状态栏,如果是非全屏状态 显示状态栏
        val immersionBar = ImmersionBar.with(this)
        // The sign of this value picks the direction. Hiding subtracts the status bar height from
        // the toolbar's top padding and height, and showing adds it back. For example, with a 24
        // px bar, padding 24 and height 80 become 0 and 56. Calls must therefore alternate between
        // hiding and showing.
        var statusHeight = statusBarHeight
        if (hideBar) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
            statusHeight = -statusHeight
        } else {
            immersionBar.hideBar(BarHide.FLAG_SHOW_BAR)
        }
        findViewById<ConstraintLayout>(R.id.toolbar).apply {
            this.setPaddingAround(paddingTop = this.paddingTop + statusHeight)
            this.updateLayoutParams<ViewGroup.LayoutParams> { height += statusHeight }
        }
        // The ImmersionBar settings take effect only when init is called.
        immersionBar.init()
    }

    override fun onBackPressedSupport() {
        if (findViewById<BridgeWebView>(R.id.bridgeWebView).canGoBack()) {
            findViewById<BridgeWebView>(R.id.bridgeWebView).goBack()
        } else if (requestedOrientation == SCREEN_ORIENTATION_PORTRAIT) {
            // The loading dialog is dismissed either when exitH5Study replies or when the delayed
            // close runs.
            LoadingUtils.showLoading(mContext)
            findViewById<BridgeWebView>(R.id.bridgeWebView).callHandler<Any>("exitH5Study", null) {
                LoadingUtils.dismissLoading()
            }
            findViewById<BridgeWebView>(R.id.bridgeWebView).callHandler<Any>("saveRecordWhileClose", null) {
            }
            // The result is set before the delayed close, so the caller receives
            // WEB_COURSE_RESULT_CODE.
            setResult(WEB_COURSE_RESULT_CODE)
            // The 600 ms delay gives the two handler calls time to reach the page before the
            // parent's back handling closes the activity.
            mHandler.postDelayed({
                LoadingUtils.dismissLoading()
                super.onBackPressedSupport()
            }, 600)
        } else {
            // In landscape, back acts like tapping the full-screen button, which returns the page
            // to portrait.
            findViewById<TextView>(R.id.tvTbcWebRight).performClick()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes include the rotation that the full-screen button triggers.
        X5WebVideoUtils.removeDownloadAndShare(window.decorView)
    }

    override fun onResume() {
        super.onResume()
        // The countdown runs only while the activity is in the foreground.
        PreventCheatIntervalUtil.getUtil().resume()
    }

    override fun onPause() {
        super.onPause()
        PreventCheatIntervalUtil.getUtil().pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is destroyed after the parent's teardown.
        PreventCheatIntervalUtil.getUtil().destroy()
    }

}
