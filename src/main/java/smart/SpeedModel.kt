/*
 * Mutable record pairing a server's IP and id with a measured delay.
 */
package smart

class SpeedModel {
    var serverIp: String = ""
    var serverId: Int = 0
    var delay: Long = 0
}
