// Stand-in for the XPopup library: a popup view that inflates its layout into itself and is shown in its own Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var autoOpenSoftInput = false
    internal var destroyOnDismiss = false
    internal open val popupGravity: Int get() = Gravity.CENTER

    private var dialog: Dialog? = null
    private var created = false

    protected abstract fun getImplLayoutId(): Int

    // Runs once, right after the layout is inflated, so findViewById finds its views.
    protected open fun onCreate() {}

    protected open fun onShow() {}

    // Runs once each time the dialog closes, whatever closed it.
    protected open fun onDismiss() {}

    fun show(): BasePopupView {
        if (!created) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            created = true
            onCreate()
        }
        val shown = dialog ?: newDialog().also { dialog = it }
        shown.show()
        onShow()
        return this
    }

    // Only a showing dialog is closed, so an onDismiss that calls dismiss again stops here.
    open fun dismiss() {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

    private fun newDialog(): Dialog {
        // A popup shown again after being destroyed leaves the old dialog's window first.
        (parent as? ViewGroup)?.removeView(this)
        val newDialog = Dialog(context)
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        newDialog.setContentView(this)
        newDialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(popupGravity)
            val width = if (popupGravity == Gravity.BOTTOM) ViewGroup.LayoutParams.MATCH_PARENT
            else ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (autoOpenSoftInput) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
        newDialog.setOnDismissListener {
            onDismiss()
            // A destroyed popup drops its dialog and views; a later show builds both again.
            if (destroyOnDismiss) {
                dialog = null
                removeAllViews()
                created = false
            }
        }
        return newDialog
    }
}
