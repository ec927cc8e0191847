// Stand-in for the OpenVPN engine's status hub: fans each state update out to the registered listeners.
package de.blinkt.openvpn.core

import android.content.Intent

object VpnStatus {
    fun interface StateListener {
        fun updateState(state: String?, logMessage: String?, localizedResId: Int, level: ConnectionStatus, intent: Intent?)
    }

    private val listeners = ArrayList<StateListener>()

    @JvmStatic
    fun addStateListener(l: StateListener) {
        listeners.add(l)
    }

    @JvmStatic
    fun removeStateListener(l: StateListener) {
        listeners.remove(l)
    }

    /**
     * Called by the engine stand-in, and by tests to report any level (e.g. LEVEL_AUTH_FAILED).
     */
    @JvmStatic
    @JvmOverloads
    fun updateStateString(state: String?, logMessage: String?, localizedResId: Int, level: ConnectionStatus, intent: Intent? = null) {
        for (l in ArrayList(listeners)) l.updateState(state, logMessage, localizedResId, level, intent)
    }
}
