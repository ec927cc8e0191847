// Stand-in for the OpenVPN engine's random-number fix-up: nothing to fix on this host, so a no-op.
package de.blinkt.openvpn.core

object PRNGFixes {
    @JvmStatic
    fun apply() {
    }
}
