/*
 * Shows short and long toast messages through the App context, keeping the Toast objects in
 * companion fields so callers need no instance.
 */
package utils

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.app.smartvpn.R

import smart.App

class ToastUtil {

    companion object {

        /**
         * Created on the first short toast and reused afterwards, so later calls only replace its
         * text and duration.
         */
        private var toast: Toast? = null
        private var longToast: Toast? = null

        fun showToast(msg: String) {
            if (toast == null) {
                toast = Toast.makeText(App.context, msg, Toast.LENGTH_SHORT)
            }
            toast?.setText(msg)
            toast?.setDuration(Toast.LENGTH_SHORT)
            toast?.show()
        }

        fun showLongToast(msg: String) {
            // A fresh Toast with the custom layout is built on every call, placed at the bottom
            // and raised by 200.
            longToast = Toast(App.context)
            longToast?.setGravity(Gravity.BOTTOM, 0, 200)
            val view = LayoutInflater.from(App.context).inflate(R.layout.layout_toast, null)
            view.findViewById<TextView>(R.id.tv_content).text = msg
            longToast?.setView(view)
            longToast?.setDuration(Toast.LENGTH_LONG)
            longToast?.show()
        }

    }

}
