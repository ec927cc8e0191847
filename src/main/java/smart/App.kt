/*
 * Sets up process-wide state. During construction it registers a key-store provider and loads
 * native libraries. onCreate then configures tracking, MMKV, VPN status listening and, on newer
 * Android versions, notification channels. A lifecycle callback counts started activities to keep
 * isAppForeground current and notifies a single listener. The companion exposes the application
 * context and instance, which can only be read after onCreate has assigned them.
 */
package smart

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.os.HandlerCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.app.smartvpn.R
import com.kochava.base.Tracker
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.PRNGFixes
import de.blinkt.openvpn.core.StatusListener
import java.security.Security
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates
import org.strongswan.android.security.LocalCertificateKeyStoreProvider
import utils.DisplayManager
import utils.NetWorkUtil

class App : Application(), LifecycleObserver {
    /**
     * Counts activities between onStart and onStop, where zero means none is visible; e.g.
     * starting two and stopping one leaves 1, so the app is still in the foreground.
     */
    private var activityCount = 0
    /**
     * Fixed pool of four worker threads; extra tasks wait in its queue.
     */
    val mExecutorService: ExecutorService = Executors.newFixedThreadPool(4)
    /**
     * Async handler on the main looper, so synchronization barriers do not hold its messages back;
     * handler returns this same instance.
     */
    val mMainHandler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())
    val handler:Handler get() = mMainHandler
    var isAppForeground: Boolean = false
    /**
     * Single slot: assigning a listener replaces the previous one, and null silences the
     * callbacks.
     */
    var listener: IsAppForegroundListener? = null


    /**
     * 配置log
     */
    private fun initConfig() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag(TAG)
            .build()
        // isLoggable rejects every priority, so nothing logged through this adapter is printed.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    /**
     * 获取app的前后台状态
     */
    private fun initLife() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // The check after incrementing passes on every start, so the listener receives
                // true on each activity start, not only the first.
                activityCount++
                if (activityCount > 0) {
                    //程序处于前台
                    isAppForeground = true
                    listener?.appForegroundChanged(true)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // Only the stop that brings the count to zero reports background; with two started
                // activities, the first stop leaves 1 and reports nothing.
                activityCount--
                if (activityCount == 0) {
                    //程序处于后台
                    isAppForeground = false
                    listener?.appForegroundChanged(false)
                }
            }

            override fun onActivityCreated(p0: Activity, p1: Bundle?) {
            }

            override fun onActivityResumed(p0: Activity) {

            }

            override fun onActivityPaused(p0: Activity) {

            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {

            }

            override fun onActivityDestroyed(p0: Activity) {
            }
        })
    }

    companion object {
        var isShowLog = true
        var chargeModel = "0"
        /**
         * Reading this before onCreate assigns it throws IllegalStateException; the private setter
         * means only App can write it.
         */
        var context: Context by Delegates.notNull()
            private set

        lateinit var instance: Application
        const val TAG = "FastVpn"
    }

    override fun onCreate() {
        super.onCreate()
        // Context and instance are assigned first so the initialisers that follow, and anything
        // they call, can read them.
        context = applicationContext
        instance = this
        Tracker.configure(
            Tracker.Configuration(this)
                .setAppGuid("KOCHAVA_APP_GUID")
        )
        DisplayManager.init(this)
        //mmkv 初始化
        MMKV.initialize(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        initLife()
        initOpenVpn()
        // Both flags are overwritten here, so their initial companion values hold only until
        // onCreate runs.
        isShowLog = false
        chargeModel = "0"
    }

    /**
     * 初始化opvn
     *
     */
    private fun initOpenVpn() {
        // NotificationChannel exists only from API 26, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }
        PRNGFixes.apply()
        StatusListener().init(applicationContext)
    }

    /**
     * Runs during construction, before onCreate. The listed native libraries load only below
     * JELLY_BEAN_MR2, while androidbridge loads on every version; a missing library throws
     * UnsatisfiedLinkError here.
     */
    init {
        Security.addProvider(LocalCertificateKeyStoreProvider())
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            System.loadLibrary("strongswan");
            System.loadLibrary("tpmtss");
            System.loadLibrary("tncif");
            System.loadLibrary("tnccs");
            System.loadLibrary("imcv");
            System.loadLibrary("charon");
            System.loadLibrary("ipsec");
        }
        System.loadLibrary("androidbridge");
    }

    /**
     * Creates three channels, openvpn_bg, openvpn_newstat and openvpn_userreq, at minimum, low and
     * high importance respectively.
     */
    private fun createNotificationChannels() {
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val name: CharSequence = getString(R.string.channel_name_background)
        val importance = NotificationManager.IMPORTANCE_MIN
        val mChannel = NotificationChannel("openvpn_bg", name, importance)
        mChannel.description = getString(R.string.channel_description_background)
        mChannel.enableLights(false)
        mChannel.lightColor = Color.DKGRAY
        mNotificationManager.createNotificationChannel(mChannel)
        val nameStatus = getString(R.string.channel_name_status)
        val importanceStatus: Int = NotificationManager.IMPORTANCE_LOW
        val mChannelStatus = NotificationChannel(
            "openvpn_newstat",
            nameStatus, importanceStatus
        )
        mChannelStatus.description = getString(R.string.channel_description_status)
        mChannelStatus.enableLights(true)
        mChannelStatus.lightColor = Color.BLUE
        mNotificationManager.createNotificationChannel(mChannelStatus)
        val name2 = getString(R.string.channel_name_userreq)
        val importance2 = NotificationManager.IMPORTANCE_HIGH
        val mChannel2 = NotificationChannel(
            "openvpn_userreq",
            name2, importance2
        )
        // Configure the notification channel.
        mChannel2.description = getString(R.string.channel_description_userreq)
        mChannel2.enableVibration(true)
        mChannel2.lightColor = Color.CYAN
        mNotificationManager.createNotificationChannel(mChannel2)
    }
    fun getFirebaseParam(): Bundle {
        val bundle = Bundle()
        val tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // TextUtils.isEmpty treats null as empty, so a device with no SIM country falls back to
        // the locale country; either value is upper-cased, e.g. "us" becomes "US".
        if (TextUtils.isEmpty(tm.simCountryIso)) {
            val country = Locale.getDefault().country
            bundle.putString("country_code", country.uppercase())
        } else {
            val country = tm.simCountryIso
            bundle.putString("country_code", country.uppercase())
        }
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // Joins language and country with a hyphen, e.g. the locale en_GB gives "en-GB".
        bundle.putString("system_language", language + "-" + country.uppercase())
        bundle.putString("android_version", Build.VERSION.RELEASE)
        // Concatenates brand and model with no separator, e.g. "brandx" and "m1" give "brandxm1".
        bundle.putString("device", Build.BRAND + Build.MODEL)
        bundle.putString("network", NetWorkUtil.getAPNType(this))
        // Same fixed version string that the about screen displays.
        bundle.putString("app_version", "2.2.0")
        return bundle
    }
}
