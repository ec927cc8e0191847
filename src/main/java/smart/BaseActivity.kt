package smart

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.CommonUtil
import utils.LogUtil
import utils.NetWorkUtil
import utils.Preference
import utils.ToastUtil

/**
 * Subclasses must extend this directly with concrete type arguments: the view model class
 * (created through ViewModelProvider) and the binding class (inflated reflectively, as in
 * BaseAdapter).
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {
    lateinit var v: VB
    lateinit var vm: VM
    lateinit var mContext: Context
    /** Shared with NetworkChangeReceiver, which posts a reconnect only while this is false. */
    var hasNetwork by Preference("has_network", true)
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * One bundle per screen; extras put into it stay for later events of this screen.
     */
    @get:JvmName("firebaseParamBundle")
    val firebaseParam: Bundle by lazy { getFirebaseParam() }

    private var networkChangeReceiver: NetworkChangeReceiver? = null
    private val vpnStateListener: (VpnManager.State) -> Unit = { vm.vpnState.value = it }
    private var isListeningVpn = false

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        v = (types[1] as Class<*>).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(v.root)
        vm = ViewModelProvider(this)[types[0] as Class<VM>]
        mContext = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        hasNetwork = NetWorkUtil.isNetworkConnected(this)
        if (useEventBus()) EventBus.getDefault().register(this)
        if (enableNetworkTip()) {
            networkChangeReceiver = NetworkChangeReceiver()
            registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        initColor()
        initData()
        initView()
        initEvent()
        initObserve()
        start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) EventBus.getDefault().unregister(this)
        networkChangeReceiver?.let { unregisterReceiver(it) }
        networkChangeReceiver = null
    }

    open fun initColor() {}

    open fun initData() {}

    abstract fun initView()

    open fun initEvent() {}

    open fun initObserve() {
        vm.isShowLoading().observe(this) { if (it) showLoading() else dismissLoading() }
        vm.errorData.observe(this) { errorResult(it) }
    }

    open fun start() {}

    open fun errorResult(result: ErrorResult) {
        LogUtil.showErrorLog("code=${result.code}, msg=${result.errMsg}, apiIndex=${result.apiIndex}")
    }

    open fun showLoading() {}

    open fun dismissLoading() {}

    open fun enableNetworkTip(): Boolean = true

    open fun useEventBus(): Boolean = true

    /**
     * Keeps hasNetwork current; also gives every registered screen a subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        hasNetwork = event.isConnected
    }

    fun getFirebaseParam(): Bundle = CommonUtil.getFirebaseParam(this)

    fun showToast(resId: Int) = ToastUtil.showToast(getString(resId))

    fun showLog(msg: String) = LogUtil.i(msg)

    fun showVpnLog(msg: String) = LogUtil.showVpnStateLog(msg)

    fun showFirebaseLog(msg: String) = LogUtil.showFirebaseLog(msg)

    /**
     * Connects VpnManager's current model with its protocol; type is the connect type of the
     * events.
     */
    fun buildVpnFile(type: String) = VpnManager.connect(this, type)

    fun stopVpn(type: String, stopReason: String = "", nextProtocol: String? = null) =
        VpnManager.disconnect(type, stopReason, nextProtocol)

    /**
     * Screens call this on every resume; the listener is added once and states arrive in
     * vm.vpnState.
     */
    fun startVpnConnection() {
        if (isListeningVpn) return
        isListeningVpn = true
        VpnManager.addStateListener(vpnStateListener)
    }

    fun stopVpnConnection() {
        isListeningVpn = false
        VpnManager.removeStateListener(vpnStateListener)
    }
}
