package smart

object CommonConstant {
    // Channel of the "<app name> is OFF" notification
    const val CHANNEL_ID1 = "vpn_state_off"
    // Channel of the "Tap to connect" notification
    const val CHANNEL_ID2 = "vpn_tap_connect"
}
