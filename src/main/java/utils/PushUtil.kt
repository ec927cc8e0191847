/*
 * Reports app lifecycle and connection events as JSON to a push service, and keeps a once-a-minute
 * heartbeat running. init must run first: it loads or creates the stored device id that getParam
 * puts in every payload, sends an install or open event, and starts the heartbeat. Each event
 * method builds the common field map, sets its own keys, and hands a request lambda to pushData,
 * which runs it on GlobalScope and retries it on failure. All event types share one retry counter,
 * failedCount.
 */
package utils

import android.os.Build
import android.webkit.WebSettings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import smart.ApiService
import smart.App
import smart.EventUtil
import smart.HttpUtil

object PushUtil {
    const val EVENT_INSTALL = 1//安装
    const val EVENT_OPEN = 2//打开
    const val EVENT_START = 3//开始连接
    const val EVENT_CANCEL = 4//手动取消连接
    const val EVENT_SUCCESS = 5//连接成功
    const val EVENT_FAILED = 6//连接失败
    const val EVENT_HEART = 7//心跳

    /**
     * Heartbeat counter. It goes up by one before each heartbeat payload is built, is sent as
     * timeLength, and is never reset here.
     */
    var live_time: Int = 0
    @Volatile
    var failedCount: Int = 0
    var uuid: String = ""
    val httpUtil: ApiService by lazy {
        HttpUtil.getInstance().pushService
    }


    /**
     * 设备安装打开第一步
     */
    fun init() {
        // toString turns a missing value into the text "null", which the next check treats as
        // absent. So the first launch takes the install path and later launches take the open
        // path.
        uuid = MMKVUtil.getString("MMKV_KEY_UUID").toString()
        if (uuid.isNotEmpty() && uuid != "null") {
            pushOpen()
        } else {
            uuid = UUID.randomUUID().toString()
            MMKVUtil.saveString("MMKV_KEY_UUID", uuid)
            pushInstall()
        }
        // Runs on both paths. Each call to init starts its own self-rescheduling heartbeat chain.
        pushHeart()
    }

    private fun pushInstall() {
        LogUtil.showHttpLog("http start==>pushInstall")
        val param = getParam()
        param["eventType"] = EVENT_INSTALL
        pushData({
            httpUtil.pushData(getRequestBody(param))
        }, EVENT_INSTALL);
    }

    private fun pushOpen() {
        LogUtil.showHttpLog("http start==>pushOpen")
        val param = getParam()
        param["eventType"] = EVENT_OPEN
        pushData({
            httpUtil.pushData(getRequestBody(param))
        }, EVENT_OPEN);
    }

    /**
     * The event methods from here to pushFailed differ only in eventType. Each one copies the
     * protocol, server address and port into the payload before sending.
     */
    fun pushStart(connectionProtocol: Int, vpsIp: String, port: String) {
        LogUtil.showHttpLog("http start==>pushStart")
        val param = getParam()
        param["eventType"] = EVENT_START
        param["connectionProtocol"] = connectionProtocol;
        param["vpsIp"] = vpsIp;
        param["port"] = port;
        pushData({
            httpUtil.pushData(getRequestBody(param))
        }, EVENT_START);
    }

    fun pushCancel(connectionProtocol: Int, vpsIp: String, port: String) {
        LogUtil.showHttpLog("http start==>pushCancel")
        val param = getParam()
        param["eventType"] = EVENT_CANCEL
        param["connectionProtocol"] = connectionProtocol;
        param["vpsIp"] = vpsIp;
        param["port"] = port;
        pushData({
            httpUtil.pushData(getRequestBody(param))
        }, EVENT_CANCEL);
    }

    fun pushSuccess(connectionProtocol: Int, vpsIp: String, port: String) {
        LogUtil.showHttpLog("http start==>pushSuccess")
        val param = getParam()
        param["eventType"] = EVENT_SUCCESS
        param["connectionProtocol"] = connectionProtocol;
        param["vpsIp"] = vpsIp;
        param["port"] = port;
        pushData({
            httpUtil.pushData(getRequestBody(param))
        }, EVENT_SUCCESS);
    }

    fun pushFailed(connectionProtocol: Int, vpsIp: String, port: String) {
        LogUtil.showHttpLog("http start==>pushFailed")
        val param = getParam()
        param["eventType"] = EVENT_FAILED
        param["connectionProtocol"] = connectionProtocol;
        param["vpsIp"] = vpsIp;
        param["port"] = port;
        pushData({
            httpUtil.pushData(getRequestBody(param))
        }, EVENT_FAILED);
    }

    fun pushHeart() {
        LogUtil.showHttpLog("http start==>pushHeart")
        // The map is built before the delay. So the first heartbeat, sent a minute after init,
        // carries timeLength 1, the next one 2, and so on.
        live_time++
        val param = getParam()
        param["eventType"] = EVENT_HEART
        param["timeLength"] = live_time
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                delay(1000 * 60)
                try {
                    httpUtil.pushData(getRequestBody(param))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtil.showHttpLog("error==>${e.localizedMessage}")
                }
                // Called after every attempt, whether it succeeded or not. Each call launches a
                // fresh coroutine, so the chain runs for the life of the process without nesting
                // deeper.
                pushHeart()
            }
        }
    }

    /**
     * On failure the same block, and so the same payload, is run again as-is. A success resets the
     * shared counter to 0, and each failure increments it and retries at once while it is at most
     * 3. Example: starting from 0, failures give 1, 2 and 3, each followed by a retry; the fourth
     * failure gives 4 and stops.
     */
    fun pushData(block: suspend CoroutineScope.() -> ResponseBody, type: Int) {
        GlobalScope.launch {
            try {
                block()
                failedCount = 0
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.showHttpLog("error==>${e.localizedMessage}, eventType = $type")
                // Failures on several pool threads at once each count.
                if (synchronized(this@PushUtil) { ++failedCount } <= 3) {
                    pushData(block, type)
                }
            }
        }
    }

    /**
     * Returns a new map on each call with every key present and defaulted to an empty string or 0,
     * so callers only overwrite what their event needs. uuid stays empty until init has set it.
     */
    fun getParam(): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        param["userId"] = uuid
        param["appid"] = "12"
        param["eventType"] = ""
        param["connectionProtocol"] = ""
        param["vpsIp"] = ""
        param["port"] = ""
        // country falls back to an empty string when the bundle lacks it, whereas networkType
        // would carry the text "null".
        param["country"] = EventUtil.bundle["country_code"]?.toString().orEmpty()
        param["networkType"] = EventUtil.bundle["network"].toString()
        val country = Locale.getDefault().country
        // Holds the default locale's country code, upper-cased with the root locale; for example,
        // "us" becomes "US".
        val deviceLanguage = country.uppercase(Locale.ROOT)
        param["deviceLanguage"] = deviceLanguage
        param["version"] = "2.2.0"
        param["androidVersion"] = Build.VERSION.RELEASE
        param["sdkVersion"] = Build.VERSION.SDK_INT
        param["product"] = Build.PRODUCT
        param["brand"] = Build.BRAND
        param["manufacture"] = Build.MANUFACTURER
        param["display"] = Build.DISPLAY
        param["hardware"] = Build.HARDWARE
        param["appRelease"] = Build.VERSION.RELEASE
        param["mnc"] = App.context.resources.configuration.mnc
        param["mcc"] = App.context.resources.configuration.mcc
        param["gaid"] = getGAID()
        param["webuseragent"] = getWebUserAgent()
        param["useragent"] = System.getProperty("http.agent")
        param["remark"] = ""
        param["timeLength"] = 0
        return param
    }

    /**
     * Any exception here yields an empty string, so the payload is still built.
     */
    fun getGAID(): String {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(App.context).id.toString()
        } catch (ee: Exception) {
            ""
        }
    }

    fun getWebUserAgent(): String {
        return try {
            WebSettings.getDefaultUserAgent(App.context)
        } catch (ee: Exception) {
            ""
        }
    }

    /**
     * Gson serialises the whole map, so numeric values such as sdkVersion, mcc and timeLength stay
     * JSON numbers.
     */
    fun getRequestBody(map: HashMap<String, Any>): RequestBody {
        return RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(map)
        )
    }
}
