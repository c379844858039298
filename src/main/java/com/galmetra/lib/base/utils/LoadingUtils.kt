/*
 * Shows and hides one shared loading popup with a spinning progress indicator. showLoading reuses
 * the popup while its context matches and the weak reference still holds it, and builds a new one
 * otherwise. dismissLoading closes whichever popup is referenced. Both run the popup call on the
 * UI thread through its context, and the popup starts and stops its drawable as it shows and
 * dismisses.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.galmetra.lib.base.R
import java.lang.ref.WeakReference
import razerdp.basepopup.BasePopupWindow

/**
 * @desc：请求等待框
 */

object LoadingUtils {

    /**
     * Held weakly, so the popup and the context it holds can still be collected.
     */
    private var loading : WeakReference<LoadingPopup>? = null

    /**
     * 显示加载框
     */
    fun showLoading(context: Context) {
        showLoading(context, true)
    }

    /**
     * 显示加载框
     * @param allowManualDismiss 是否可手动取消(点击框外以及返回键)
     */
    @Synchronized
    fun showLoading(context: Context, allowManualDismiss: Boolean) {
        // A cleared reference gives null, which never equals a context, so a new popup is made.
        if (loading?.get()?.context != context) {
            this.loading = WeakReference(LoadingPopup(context))
        }
        loading?.get()?.let {
            // If the popup is already showing, the new dismiss setting is not applied.
            if (!it.isShowing) {
                it.allowManualDismiss(allowManualDismiss)
                it.context.runOnUiThread { it.showPopupWindow() }
            }
        }
    }

    /**
     * 取消加载框
     */
    fun dismissLoading() {
        loading?.get()?.let {
            it.context.runOnUiThread { it.dismiss() }
        }
    }

    /**
     * 加载框弹窗
     */
    private class LoadingPopup(context: Context) : BasePopupWindow(context) {

        private val ivCircularProgress : ImageView by lazy {
            this.contentView.findViewById<ImageView>(R.id.ivCircularProgress)
        }
        private val progressDrawable : CircularProgressDrawable by lazy {
            CircularProgressDrawable(context)
        }

        init {
            // The content view must be set before the lazy image view lookup runs, so these two
            // steps keep this order.
            setContentView(onCreateContentView())
            this.ivCircularProgress.setImageDrawable(progressDrawable)
        }

        /**
         * 是否允许手动取消
         */
        fun allowManualDismiss(outSideDismiss: Boolean) {
            // One flag controls both outside taps and the back key.
            this.setOutSideDismiss(outSideDismiss)
            this.setBackPressEnable(outSideDismiss)
        }

        override fun showPopupWindow() {
            super.showPopupWindow()
            progressDrawable.start()
        }

        override fun dismiss() {
            super.dismiss()
            progressDrawable.stop()
        }

        fun onCreateContentView(): View {
            return createPopupById(R.layout.circular_progress_layout)
        }
    }
}
