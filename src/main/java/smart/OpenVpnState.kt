/*
 * Mutable holder for one OpenVPN status update; every field is nullable and starts null.
 */
package smart

import android.content.Intent
import de.blinkt.openvpn.core.ConnectionStatus

class OpenVpnState {

    var level: ConnectionStatus? = null

    var state: String? = null

    var localizedResId: Int? = null

    var logMessage: String? = null

    var intent: Intent? = null

}
