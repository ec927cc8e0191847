/*
 * Writes Android log lines under a few fixed tags, each gated by App.isShowLog; the topic helpers
 * put their tag in front of the text and pass it to e, so those lines land under TAG at error
 * level.
 */
package utils

import android.util.Log
import smart.ApiService
import smart.App
import smart.HttpUtil

/**
 * LogUtil
 * 支持打印各种日志，调用示例：LogUtil.i("msg");  需小写
 */
object LogUtil {

    private const val TAG = "FastVpn"

    private const val TAG_VPN_STATE = "VpnState"

    private const val TAG_ERROR = "ERROR"

    private const val TAG_AD = "anythink_network"

    private const val TAG_FIREBASE = "Firebase"

    private const val TAG_NET = "vpn_net"

    /**
     * Built from HttpUtil the first time it is accessed.
     */
    val httpUtil: ApiService by lazy {
        HttpUtil.getInstance().service
    }

    fun i(message: String?) {
        // Nothing is logged when App.isShowLog is false or the message is null.
        if (App.isShowLog && message != null) {
            Log.i(TAG, message)
        }
    }

    fun e(message: String?) {
        if (App.isShowLog && message != null) {
            Log.e(TAG, message)
        }
    }

    /**
     * The three HTTP helpers share TAG_NET and differ only in log level: debug for headers,
     * warning for API lines, info for the rest.
     */
    fun showHttpHeaderLog(message: String?) {
        if (App.isShowLog && message != null) {
            Log.d(TAG_NET, message)
        }
    }

    fun showHttpApiLog(message: String?) {
        if (App.isShowLog && message != null) {
            Log.w(TAG_NET, message)
        }
    }

    fun showHttpLog(message: String?) {
        if (App.isShowLog && message != null) {
            Log.i(TAG_NET, message)
        }
    }

    fun showVpnStateLog(message: String?) {
        // The string template turns a null message into the text "null", so e still logs a line
        // with the prefix.
        e("$TAG_VPN_STATE:  $message")
    }

    fun showFirebaseLog(message: String?) {
        e("${TAG_FIREBASE}:  $message")
    }

    fun showErrorLog(message: String?) {
        e("${TAG_ERROR}:  $message")
    }

    fun showAdLog(message: String?) {
        e("${TAG_AD}:  $message")
    }

}
