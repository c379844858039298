/*
 * Wraps one MaterialDialog, built from the given Context, in a fluent builder. Each title,
 * message, button, cancelable and onDismiss call forwards to that dialog and returns this wrapper,
 * so calls can be chained. Setup must finish before one of the calls that display the dialog:
 * show, showNoAutoDismiss or listItemsShow. The nested abstract classes let Java callers supply
 * click and list-selection callbacks.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.list.listItems

class MaterialDialogUtils(c: Context) {
    /**
     * One dialog exists per wrapper. Every method reaches it through ?., so a call is skipped
     * rather than failing if this field is null.
     */
    private var materialDialog: MaterialDialog? = MaterialDialog(c)

    fun title(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.title(res = res)
        return this
    }

    fun title(text: String): MaterialDialogUtils {
        materialDialog?.title(text = text)
        return this
    }

    fun message(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.message(res = res)
        return this
    }

    fun message(text: CharSequence): MaterialDialogUtils {
        materialDialog?.message(text = text)
        return this
    }

    fun positiveButton(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.positiveButton(res = res)
        return this
    }

    fun positiveButton(text: CharSequence): MaterialDialogUtils {
        materialDialog?.positiveButton(text = text)
        return this
    }

    /**
     * The click overloads pass the handler the dialog it belongs to. Unless showNoAutoDismiss is
     * used, the library also dismisses the dialog after the click.
     */
    fun positiveButton(@StringRes res: Int, click: ((MaterialDialog) -> Unit)): MaterialDialogUtils {
        materialDialog?.positiveButton(res = res, click = click)
        return this
    }

    fun positiveButton(text: CharSequence, click: ((MaterialDialog) -> Unit)): MaterialDialogUtils {
        materialDialog?.positiveButton(text = text, click = click)
        return this
    }

    fun negativeButton(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.negativeButton(res = res)
        return this
    }

    fun negativeButton(text: CharSequence): MaterialDialogUtils {
        materialDialog?.negativeButton(text = text)
        return this
    }

    fun negativeButton(@StringRes res: Int, click: ((MaterialDialog) -> Unit)): MaterialDialogUtils {
        materialDialog?.negativeButton(res = res, click = click)
        return this
    }

    fun negativeButton(text: CharSequence, click: ((MaterialDialog) -> Unit)): MaterialDialogUtils {
        materialDialog?.negativeButton(text = text, click = click)
        return this
    }

    fun neutralButton(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.neutralButton(res = res)
        return this
    }

    fun neutralButton(text: CharSequence): MaterialDialogUtils {
        materialDialog?.neutralButton(text = text)
        return this
    }

    fun neutralButton(@StringRes res: Int, click: ((MaterialDialog) -> Unit)): MaterialDialogUtils {
        materialDialog?.neutralButton(res = res, click = click)
        return this
    }

    fun neutralButton(text: CharSequence, click: ((MaterialDialog) -> Unit)): MaterialDialogUtils {
        materialDialog?.neutralButton(text = text, click = click)
        return this
    }

    /**
     * One flag sets both back-press cancellation and cancel on touch outside, so this wrapper
     * cannot set them to different values.
     */
    fun cancelable(cancelable: Boolean): MaterialDialogUtils {
        materialDialog?.cancelable(cancelable)
        materialDialog?.cancelOnTouchOutside(cancelable)
        return this
    }

    fun show() {
        materialDialog?.show()
    }

    /**
     * noAutoDismiss is applied before show, so button clicks leave the dialog open and click
     * handlers must close it themselves.
     */
    fun showNoAutoDismiss() {
        materialDialog?.noAutoDismiss()
        materialDialog?.show()
    }

    /**
     * Sets the list with no array resource and shows the dialog at once, so all other setters must
     * be called first. selection receives the dialog, the item's index in items and that item's
     * text.
     */
    fun listItemsShow(items: List<CharSequence>, selection: (MaterialDialog, Int, CharSequence) -> Unit) {
        materialDialog?.listItems(null, items, selection = selection)
        materialDialog?.show()
    }

    /**
     * Returns null when the dialog field is null; otherwise returns the dialog's own showing
     * state.
     */
    fun isShowing() = materialDialog?.isShowing

    /**
     * The handler runs whichever way the dialog closes, including automatic dismissal after a
     * button click.
     */
    fun onDismiss(dismiss: (MaterialDialog) -> Unit): MaterialDialogUtils {
        materialDialog?.onDismiss {
            dismiss(it)
        }
        return this
    }

    /**
     * A Java caller subclasses this and passes createDialogCallback() to a click overload; the
     * returned lambda forwards each call to invoke.
     */
    abstract class DialogCallback4Java {
        abstract operator fun invoke(dialog: MaterialDialog)

        fun createDialogCallback(): (MaterialDialog) -> Unit = {
            invoke(it)
        }
    }

    /**
     * Works the same way for listItemsShow: createItemListener() returns a lambda that forwards
     * dialog, index and text to invoke.
     */
    abstract class ItemListener4Java {
        abstract operator fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence)

        fun createItemListener(): (MaterialDialog, Int, CharSequence) -> Unit = { dialog: MaterialDialog, index: Int, text: CharSequence ->
            invoke(dialog, index, text)
        }
    }
}
