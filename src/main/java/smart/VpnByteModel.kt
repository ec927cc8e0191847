/*
 * Mutable counters for VPN traffic totals and current speeds, inbound and outbound.
 */
package smart

class VpnByteModel {
    var totalIn = 0L
    var totalOut = 0L
    var inSpeed = 0L
    var outSpeed = 0L
}
