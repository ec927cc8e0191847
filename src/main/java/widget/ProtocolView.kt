package widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.smartvpn.R
import smart.ProtocolType

/**
 * Four protocol options in a row. A tap only reports the option's code; the caller decides and
 * shows the choice with setChecked (accent background, white text, selected).
 */
class ProtocolView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val options: Map<String, TextView>
    private var listener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_protocol, this, true)
        options = linkedMapOf(
            ProtocolType.PROTOCOL_TYPE_OPENVPN_TCP to findViewById<TextView>(R.id.protocol_tcp)!!,
            ProtocolType.PROTOCOL_TYPE_OPENVPN_UDP to findViewById<TextView>(R.id.protocol_udp)!!,
            ProtocolType.PROTOCOL_TYPE_IKE_V2 to findViewById<TextView>(R.id.protocol_ike)!!,
            ProtocolType.PROTOCOL_TYPE_AUTO to findViewById<TextView>(R.id.protocol_auto)!!
        )
        for ((code, view) in options) {
            view.setOnClickListener { listener?.invoke(code) }
        }
        setChecked("")
    }

    fun setOnProtocolClicked(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun setChecked(code: String) {
        for ((c, view) in options) {
            view.isSelected = c == code
            view.setTextColor(if (view.isSelected) Color.WHITE else Color.GRAY)
            view.setBackgroundColor(
                if (view.isSelected) ContextCompat.getColor(context, R.color.colorAccent)
                else Color.TRANSPARENT
            )
        }
    }

    /**
     * Faded while a connection is being set up; taps still reach the listener.
     */
    fun showDisableUI() {
        for (view in options.values) view.alpha = 0.4f
    }

    fun showEnableUI() {
        for (view in options.values) view.alpha = 1f
    }
}
