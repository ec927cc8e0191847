// Stand-in for starting and stopping an OpenVPN tunnel: it makes no tunnel and opens no connection, it only reports states through VpnStatus.
package de.blinkt.openvpn.core

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * What a tunnel would be built from: proto is "tcp" or "udp".
 */
class OpenVpnProfile(
    val name: String,
    val proto: String,
    val server: String,
    val port: String,
    val username: String,
    val password: String,
    val excludedPackages: Set<String>
)

object OpenVpnEngine {
    /** The profile of the last start(), for tests. */
    @JvmStatic
    var lastProfile: OpenVpnProfile? = null
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val connected = Runnable {
        VpnStatus.updateStateString("CONNECTED", "stand-in tunnel up", 0, ConnectionStatus.LEVEL_CONNECTED)
    }

    /**
     * Reports LEVEL_START at once and LEVEL_CONNECTED about a second later on the main looper,
     * unless stop() comes first.
     */
    @JvmStatic
    fun start(context: Context, profile: OpenVpnProfile) {
        lastProfile = profile
        handler.removeCallbacks(connected)
        VpnStatus.updateStateString("START", "${profile.proto} ${profile.server}:${profile.port}", 0, ConnectionStatus.LEVEL_START)
        handler.postDelayed(connected, 1000)
    }

    @JvmStatic
    fun stop() {
        handler.removeCallbacks(connected)
        VpnStatus.updateStateString("NOPROCESS", "stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED)
    }
}
