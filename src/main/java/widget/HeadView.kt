/*
 * A title bar that inflates its layout into itself and keeps the left and right buttons. It reads
 * the styled attributes once, at construction, to set the title, the right button's visibility and
 * both icons. Click behaviour is attached later through setOnLeftClick and setOnRightClick, each
 * of which wraps a no-argument lambda in a click listener.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.smartvpn.R

/**
 * Title bar: left button, centred title, right button. Attributes: app:head_title,
 * app:head_right_visible (default false: the right button is gone), app:head_left_icon and
 * app:head_right_icon (defaults: ic_back and ic_location).
 */
class HeadView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val left: ImageButton
    private val right: ImageButton

    init {
        LayoutInflater.from(context).inflate(R.layout.view_head, this, true)
        left = findViewById<ImageButton>(R.id.head_left)!!
        right = findViewById<ImageButton>(R.id.head_right)!!
        // Attributes are read only here, so changing them after construction has no effect.
        val a = context.obtainStyledAttributes(attrs, R.styleable.HeadView)
        findViewById<TextView>(R.id.head_title)!!.text = a.getString(R.styleable.HeadView_head_title)
        // This only turns the button on, so when the attribute is false the visibility set in the
        // layout stays.
        if (a.getBoolean(R.styleable.HeadView_head_right_visible, false)) right.visibility = VISIBLE
        // Without the attribute, the icon from the layout stays in place.
        if (a.hasValue(R.styleable.HeadView_head_left_icon)) {
            left.setImageDrawable(a.getDrawable(R.styleable.HeadView_head_left_icon))
        }
        if (a.hasValue(R.styleable.HeadView_head_right_icon)) {
            right.setImageDrawable(a.getDrawable(R.styleable.HeadView_head_right_icon))
        }
        a.recycle()
    }

    fun setOnLeftClick(click: () -> Unit) = left.setOnClickListener { click() }

    fun setOnRightClick(click: () -> Unit) = right.setOnClickListener { click() }
}
