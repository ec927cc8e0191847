package smart

/**
 * Protocol codes are strings; no constant here holds "3".
 */
object ProtocolType {
    // openVpn tcp
    const val PROTOCOL_TYPE_OPENVPN_TCP = "0"
    // openVpn udp
    const val PROTOCOL_TYPE_OPENVPN_UDP = "1"
    // IkeV2
    const val PROTOCOL_TYPE_IKE_V2 = "2"
    // 自动选择
    const val PROTOCOL_TYPE_AUTO = "4"
}
