// Stand-in for the OpenVPN engine's status listener: it only keeps the context (there is no engine process to hear).
package de.blinkt.openvpn.core

import android.content.Context

class StatusListener {
    private var context: Context? = null

    fun init(c: Context) {
        context = c
    }
}
