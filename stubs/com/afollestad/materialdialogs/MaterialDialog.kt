// Stand-in for the MaterialDialog 0.9.x library: a Dialog built in code from its Builder (the library's support-library dependencies are not served here).
package com.afollestad.materialdialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat

class MaterialDialog(val builder: Builder) : Dialog(builder.context) {

    fun interface SingleButtonCallback {
        fun onClick(dialog: MaterialDialog, which: DialogAction)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(builder.cancelable)
        window?.setBackgroundDrawable(ColorDrawable(builder.backgroundColor))
        val custom = builder.customView
        // A builder built again hands the same custom view to the new dialog, so it leaves the old one first.
        (custom?.parent as? ViewGroup)?.removeView(custom)
        if (custom == null) {
            setContentView(defaultView())
        } else if (builder.wrapInScrollView) {
            setContentView(ScrollView(context).apply { addView(custom) })
        } else {
            setContentView(custom)
        }
    }

    // Icon, title, content and positive button in one column; parts the builder left unset are skipped.
    private fun defaultView(): View {
        val density = context.resources.displayMetrics.density
        val padding = (24 * density).toInt()
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.setPadding(padding, padding, padding, padding / 2)
        builder.icon?.let {
            val image = ImageView(context)
            image.setImageDrawable(it)
            image.adjustViewBounds = true
            image.maxWidth = (builder.maxIconSize * density).toInt()
            image.maxHeight = (builder.maxIconSize * density).toInt()
            column.addView(image)
        }
        builder.title?.let { column.addView(textView(it, builder.titleColor, 20f)) }
        builder.content?.let { column.addView(textView(it, builder.contentColor, 16f)) }
        builder.positiveText?.let {
            val button = textView(it, builder.positiveColor, 16f)
            button.gravity = Gravity.END
            button.setPadding(0, padding / 2, 0, padding / 2)
            // The callback runs first, then the dialog closes.
            button.setOnClickListener {
                builder.onPositive?.onClick(this, DialogAction.POSITIVE)
                dismiss()
            }
            column.addView(button)
        }
        return column
    }

    private fun textView(text: CharSequence, color: Int, size: Float): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextColor(color)
        view.textSize = size
        return view
    }

    class Builder(val context: Context) {
        internal var icon: Drawable? = null
        /**
         * The stub multiplies this value by the screen density, treating it as dp with a default
         * of 48. The library stores it as pixels, and its maxIconSizeRes passes a dimension
         * already converted to pixels.
         */
        internal var maxIconSize = 48 // dp
        internal var cancelable = true
        internal var backgroundColor = Color.WHITE
        internal var title: CharSequence? = null
        internal var titleColor = Color.BLACK
        internal var content: CharSequence? = null
        internal var contentColor = Color.DKGRAY
        internal var positiveText: CharSequence? = null
        internal var positiveColor = Color.BLACK
        internal var onPositive: SingleButtonCallback? = null
        internal var customView: View? = null
        internal var wrapInScrollView = false

        fun icon(icon: Drawable): Builder = apply { this.icon = icon }

        fun maxIconSize(maxIconSize: Int): Builder = apply { this.maxIconSize = maxIconSize }

        fun cancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun backgroundColor(color: Int): Builder = apply { backgroundColor = color }

        fun backgroundColorRes(colorRes: Int): Builder =
            apply { backgroundColor = ContextCompat.getColor(context, colorRes) }

        fun title(titleRes: Int): Builder = apply { title = context.getText(titleRes) }

        fun titleColor(color: Int): Builder = apply { titleColor = color }

        fun content(contentRes: Int): Builder = apply { content = context.getText(contentRes) }

        fun contentColor(color: Int): Builder = apply { contentColor = color }

        fun positiveText(textRes: Int): Builder = apply { positiveText = context.getText(textRes) }

        fun positiveColor(color: Int): Builder = apply { positiveColor = color }

        fun onPositive(callback: SingleButtonCallback): Builder = apply { onPositive = callback }

        fun customView(view: View, wrapInScrollView: Boolean): Builder = apply {
            customView = view
            this.wrapInScrollView = wrapInScrollView
        }

        fun build(): MaterialDialog = MaterialDialog(this)

        fun show(): MaterialDialog = build().also { it.show() }
    }
}
