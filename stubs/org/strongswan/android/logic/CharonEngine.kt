// Stand-in for starting and stopping a strongSwan IKEv2 tunnel: it makes no tunnel and opens no connection, it only reports states to its listeners.
package org.strongswan.android.logic

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * What an IKEv2 tunnel would be built from.
 */
class IkeV2Profile(
    val gateway: String,
    val username: String,
    val password: String,
    val excludedPackages: Set<String>
)

object CharonEngine {
    enum class State { DISABLED, CONNECTING, CONNECTED }

    enum class ErrorState { NO_ERROR, AUTH_FAILED, UNREACHABLE, GENERIC_ERROR }

    fun interface Listener {
        fun stateChanged(state: State, error: ErrorState)
    }

    /** The profile of the last start(), for tests. */
    @JvmStatic
    var lastProfile: IkeV2Profile? = null
        private set

    private val listeners = ArrayList<Listener>()
    private val handler = Handler(Looper.getMainLooper())
    private val connected = Runnable { setState(State.CONNECTED) }

    @JvmStatic
    fun addListener(l: Listener) {
        listeners.add(l)
    }

    @JvmStatic
    fun removeListener(l: Listener) {
        listeners.remove(l)
    }

    /**
     * Fans a state out to the listeners; tests call it to report a failure
     * (e.g. DISABLED with AUTH_FAILED).
     */
    @JvmStatic
    @JvmOverloads
    fun setState(state: State, error: ErrorState = ErrorState.NO_ERROR) {
        for (l in ArrayList(listeners)) l.stateChanged(state, error)
    }

    /**
     * Reports CONNECTING at once and CONNECTED about a second later on the main looper, unless
     * stop() comes first.
     */
    @JvmStatic
    fun start(context: Context, profile: IkeV2Profile) {
        lastProfile = profile
        handler.removeCallbacks(connected)
        setState(State.CONNECTING)
        handler.postDelayed(connected, 1000)
    }

    @JvmStatic
    fun stop() {
        handler.removeCallbacks(connected)
        setState(State.DISABLED)
    }
}
