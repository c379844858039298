/*
 * Builds a bottom-anchored action sheet with a list of colored text rows and a cancel button,
 * inside a popup window from the BasePopup library. Callers collect rows and an optional click
 * listener through Builder, whose build() hands them to the private constructor. The init block
 * then inflates the layout, makes the cancel button dismiss the popup, and binds the rows to
 * ActionSheetAdapter. Tapping a row dismisses the popup before passing the row's text and index to
 * the listener.
 */
package com.galmetra.biz.endless.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class BottomActionSheetPopup private constructor(
    context: Context,
    list: MutableList<ActionSheetItem>,
    onActionClickListener: OnActionClickListener?
) : BasePopupWindow(context) {

    init {
        // The content view must be set before init runs, because init looks up the cancel button
        // and the list inside it.
        setContentView(onCreateContentView())
        popupGravity = Gravity.BOTTOM
        init(list, onActionClickListener)
    }

    private fun init(list: MutableList<ActionSheetItem>, onActionClickListener: OnActionClickListener?) {
        contentView.apply {
            findViewById<TextView>(R.id.tvBottomActionSheetCancel).setOnClickListener { dismiss() }
            findViewById<RecyclerView>(R.id.rvBottomActionSheet).apply {
                this.layoutManager = LinearLayoutManager(this@BottomActionSheetPopup.context)
                this.addItemDecoration(RecycleViewDivider(2))
                this.adapter = ActionSheetAdapter(list).apply {
                    this.setOnItemClickListener { _, _, position ->
                        dismiss()
                        // The listener is optional, so without one a row tap only dismisses the
                        // popup. The position indexes the same list the adapter shows, so for rows
                        // added as A then B, tapping the second row reports (B, 1).
                        onActionClickListener?.onActionClick(list[position].text, position)
                    }
                }
            }
        }
    }

    fun onCreateContentView(): View =
        createPopupById(R.layout.biz_endless_bottom_action_sheet_popup)

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow()

    override fun onCreateDismissAnimation(): Animation =
        AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toShow()

    class ActionSheetItem(val text: String, val textColor: Int)

    class ActionSheetAdapter(data: MutableList<ActionSheetItem>) :
        BaseQuickAdapter<ActionSheetItem, BaseViewHolder>(R.layout.biz_endless_bottom_action_sheet_item_layout, data) {

        override fun convert(helper: BaseViewHolder, item: ActionSheetItem) {
            helper.setText(R.id.tvBottomActionSheetItem, item.text)
                .setTextColor(R.id.tvBottomActionSheetItem, item.textColor)
        }
    }

    class Builder(private val context: Context) {

        private val items = ArrayList<ActionSheetItem>()
        private var onActionClickListener: OnActionClickListener? = null

        /**
         * Rows keep the order in which they are added. Without an explicit color, the row text
         * uses the gray_6 color resource.
         */
        fun addItem(text: String, textColor: Int = ResUtils.getColor(R.color.gray_6)): Builder {
            items.add(ActionSheetItem(text, textColor))
            return this
        }

        fun setOnActionClickListener(onActionClickListener: OnActionClickListener): Builder {
            this.onActionClickListener = onActionClickListener
            return this
        }

        /**
         * Each call creates a new popup from the rows and listener gathered so far.
         */
        fun build(): BottomActionSheetPopup =
            BottomActionSheetPopup(context, items, onActionClickListener)
    }

    interface OnActionClickListener {
        fun onActionClick(actionText: String, position: Int)
    }
}
