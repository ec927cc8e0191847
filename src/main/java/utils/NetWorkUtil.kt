/*
 * Tells whether the active network is connected and names its type, both read from
 * ConnectivityManager.activeNetworkInfo on each call.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * activeNetworkInfo and the TYPE_ constants are deprecated platform API, so their warnings are
 * silenced here.
 */
@Suppress("DEPRECATION")
object NetWorkUtil {
    fun isNetworkConnected(context: Context): Boolean =
        connectivity(context).activeNetworkInfo?.isConnected == true

    /**
     * "wifi", "mobile", "other" for any other connected type, "none" without a network.
     */
    fun getAPNType(context: Context): String {
        val info = connectivity(context).activeNetworkInfo
        // A network that exists but is not connected also counts as none.
        if (info == null || !info.isConnected) return "none"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> "other"
        }
    }

    private fun connectivity(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
