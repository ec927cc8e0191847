/*
 * Shows location details on screen: the connected server's data while the VPN is up, otherwise the
 * stored local IpInfo. It logs a view event with the server name and protocol. It then swaps
 * between the two views as the view model's VPN state changes. Leaving through the header or the
 * back key opens MainActivity2 with the "show ad" action and closes this screen.
 */
package smart

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat
import com.app.smartvpn.databinding.ActivityIpSituationBinding
import com.cleaner.myadlibrary.manager.AdManager
import utils.MMKVUtil

class IpSituationActivity : BaseActivity<BaseViewModel, ActivityIpSituationBinding>() {
    private var vpnModel: VpnModel? = null

    private val mMainHandler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())


    override fun initData() {
        vpnModel = VpnManager.getVpnModel()
        // The connection flag picks the source. For example, a disconnected VPN shows the saved
        // IpInfo, and a missing record leaves the fields null.
        if (VpnManager.isConnected) showServerInfo()
        else showLocalInfo(MMKVUtil.getLocalInfo())

        val firebaseParam=getFirebaseParam()
        // vpnModel can be null here, and then both parameters are put as null.
        firebaseParam.putString("server_name", vpnModel?.serverName)
        firebaseParam.putString("connection_protocol", vpnModel?.protocolType)
        firebaseAnalytics.logEvent("view_ip_situation", firebaseParam)
        showFirebaseLog("view_ip_situation")
    }

    private fun showLocalInfo(localInfo: IpInfo?) {
        v.latitude.text =  localInfo?.lat
        v.longitude.text = localInfo?.lon
        v.tvCountry.text = localInfo?.country
        v.tvRegion.text = localInfo?.region
        v.tvCity.text = localInfo?.city
        v.tvAddress.text = localInfo?.query
    }

    private fun showServerInfo() {
        v.tvCountry.text = vpnModel?.countryName
        v.tvRegion.text = vpnModel?.regionName
        v.tvCity.text = vpnModel?.city
        v.tvAddress.text = vpnModel?.serverIp
        v.latitude.text = vpnModel?.latitude
        v.longitude.text = vpnModel?.longitude
    }

    override fun initView() {
        v.headView.setOnLeftClick {
            // Both exits share one path, so the back key and the header button land on
            // MainActivity2 the same way.
            startActivity(Intent(mContext, MainActivity2::class.java).apply {
                action = "show ad"
            })
            finish()
        }
    }

    override fun start() {
        AdManager.checkNativeAdAndNotify()
    }

    override fun onBackPressed() {
        startActivity(Intent(mContext, MainActivity2::class.java).apply {
            action = "show ad"
        })
        finish()
    }

    override fun initObserve() {
        super.initObserve()
        vm.vpnState.observe(this) {
            showLog("IpSituationActivity stateChanged")
            when (it) {
                VpnManager.State.CONNECTED -> {
                    // Reads the model again on connect, because the model cached in initData may
                    // be stale or null.
                    mMainHandler.post {
                        vpnModel = VpnManager.getVpnModel()
                        showServerInfo()
                    }
                }

                // States other than these two leave the displayed values unchanged.
                VpnManager.State.DISCONNECTED -> mMainHandler.post { showLocalInfo(MMKVUtil.getLocalInfo()) }
                else -> {}
            }
        }


    }

    override fun enableNetworkTip(): Boolean {
        return false
    }


    override fun useEventBus(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startVpnConnection()
    }

    override fun onDestroy() {
        // The native view is destroyed before the superclass teardown runs.
        v.myNativeView.destroy()
        super.onDestroy()
        stopVpnConnection()
    }
}
