/*
 * Turns connectivity broadcasts into NetworkChangeEvent posts on the default EventBus.
 */
package smart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import utils.NetWorkUtil
import utils.Preference

class NetworkChangeReceiver : BroadcastReceiver() {

    private var hasNetWork by Preference("has_network", true)

    override fun onReceive(context: Context, intent: Intent) {
        val isNetworkConnected = NetWorkUtil.isNetworkConnected(context)
        // A lost connection is always posted. A restored one is posted only when the stored
        // has_network flag is false, so while it keeps its default of true, reconnects stay
        // silent.
        if (isNetworkConnected) {
            if (!hasNetWork) {
                EventBus.getDefault().post(NetworkChangeEvent(isNetworkConnected))
            }
        } else {
            EventBus.getDefault().post(NetworkChangeEvent(isNetworkConnected))
        }
    }

}
