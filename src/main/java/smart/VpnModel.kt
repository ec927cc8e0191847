package smart

import java.io.Serializable

/**
 * One VPN server. Serializable because it travels in an Intent extra ("change server").
 */
class VpnModel : Serializable {
    var serverId: Int = 0
    var serverName = ""
    var serverIp = ""
    var countryName = ""
    var countryCode = ""
    var regionName = ""
    var city = ""
    var username = ""
    var password = ""
    var port = ""
    var longitude = ""
    var latitude = ""
    /**
     * One of the ProtocolType codes; null until a screen picks one.
     */
    var protocolType: String? = null
    /**
     * Ping delay in ms; 0 means not measured.
     */
    var delay: Long = 0
    var isConnected: Boolean = false
    /**
     * SystemClock.elapsedRealtime() when the tunnel came up; the main screen's timer counts from it.
     */
    var connSuccessTime: Long = 0
}
