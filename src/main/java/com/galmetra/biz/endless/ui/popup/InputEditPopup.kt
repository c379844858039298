/*
 * Shows a bottom popup with one text field and a submit button, raises the soft keyboard for the
 * field, and passes the field's text to a registered SubmitCommentListener. Callers construct it,
 * may set a hint and a listener, then show it. Each show clears the field first.
 */
package com.galmetra.biz.endless.ui.popup

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import com.galmetra.biz.endless.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class InputEditPopup(context: Context) : BasePopupWindow(context) {

    private var listener: SubmitCommentListener? = null

    init {
        setContentView(onCreateContentView())
        popupGravity = Gravity.BOTTOM
        init()
    }

    fun setInputEditHint(hint: String) {
        contentView.findViewById<EditText>(R.id.etInputEdit).hint = hint
    }

    private fun init() {
        contentView.findViewById<EditText>(R.id.etInputEdit).apply {
            filters = arrayOf(InputFilter { source, _, _, _, _, _ -> source })
        }
        contentView.findViewById<TextView>(R.id.tvInputEditSubmit).setOnClickListener {
            dismiss()
            // The popup dismisses before the callback runs, and with no listener set, submit only
            // closes it. The callback gets the field's current text, which may be empty.
            listener?.onSubmitComment(contentView.findViewById<EditText>(R.id.etInputEdit).text)
        }
        setAutoShowInputMethod(contentView.findViewById<EditText>(R.id.etInputEdit), true)
    }

    fun setSubmitCommentListener(listener: SubmitCommentListener) {
        this.listener = listener
    }

    fun onCreateContentView(): View = createPopupById(R.layout.biz_endless_input_edit_popup)

    override fun showPopupWindow() {
        super.showPopupWindow()
        // Clearing after the base show means every opening starts blank, while the previous text
        // stays in the field until then.
        reset()
    }

    private fun reset() {
        contentView.findViewById<EditText>(R.id.etInputEdit).setText("")
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toShow()
    }

    interface SubmitCommentListener {
        fun onSubmitComment(inputCS: CharSequence)
    }
}
