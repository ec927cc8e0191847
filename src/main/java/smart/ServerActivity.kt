/*
 * Shows the selectable VPN servers, starting from the list cached in MMKV and fetching a fresh one
 * through ServerViewModel when the list is empty or the user asks. A fetched list is shuffled,
 * cached and then pinged with one PingThread per server. Each result comes back through
 * pingHandler, which sets that server's delay and writes the list to MMKV again. The vpnState
 * observer re-marks the connected server, and a disconnect started from the refresh dialog leads
 * straight to a new fetch. isGettingServerList blocks overlapping fetches.
 */
package smart

import android.content.Intent
import android.os.Handler
import android.view.View
import com.cleaner.myadlibrary.manager.AdManager
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ActivityServerBinding
import androidx.recyclerview.widget.LinearLayoutManager
import utils.MMKVUtil
import utils.PingThread
import widget.ChooseDialog

class ServerActivity : BaseActivity<ServerViewModel, ActivityServerBinding>() {
    private var adapter: ServerAdapter? = null
    private var list: ArrayList<VpnModel> = ArrayList()
    private var vpnModel: VpnModel? = null

    /**
     * Set before every getServerList call; cleared when the config observer gets a non-empty list
     * or errorResult handles api index 99.
     */
    private var isGettingServerList = false
    override fun initData() {
        getVpnList()
        firebaseAnalytics.logEvent("view_select_server", firebaseParam)
        showFirebaseLog("view_select_server")
    }

    override fun initView() {
        v.ibLeft.setOnClickListener {
            startActivity(Intent(mContext, MainActivity2::class.java).apply { action = "show ad" })
            finish()
        }
        v.ibRight.setOnClickListener {

            // The animation runs before the guard below, so every tap animates even while a fetch
            // is pending.
            v.ibRight.repeatCount = 1
            v.ibRight.loop(false)
            v.ibRight.playAnimation()
            if (isGettingServerList) return@setOnClickListener
            // Refreshing while connected needs a disconnect first; the fetch then starts from the
            // DISCONNECTED branch in initObserve.
            if (!VpnManager.isConnected()) {
                isGettingServerList = true
                vm.getServerList()
            } else {
                ChooseDialog(
                    mContext,
                    R.string.dialog_refresh_title,
                    R.string.cancel,
                    R.string.confirm,
                    {

                    },
                    {
                        // Stops repeated confirms from calling stopVpn again until the
                        // DISCONNECTED branch resets the flag.
                        if (!isDisconnecting) {
                            isDisconnecting = true
                            stopVpn("click_ping_disconnect_confirm")
                        }
                    }

                ).show()
            }

        }
        adapter = ServerAdapter(mContext, list)
        v.recycler.layoutManager = LinearLayoutManager(mContext)
        v.recycler.adapter = adapter
        adapter?.setItemClickListener { position ->
            val server = list[position]
            startActivity(Intent(mContext, MainActivity2::class.java).apply {
                action = "change server"
                putExtra("data", server)
            })
            finish()
        }
    }

    override fun start() {
        // A fetch happens here only when list is still empty, for example when MMKV held no cached
        // servers.
        if (list.isNullOrEmpty()) {
            showLog("mmkv list isEmpty, getServerList")
            isGettingServerList = true
            vm.getServerList()
        }
        AdManager.checkNativeAdAndNotify()
    }


    override fun initObserve() {
        super.initObserve()
        vm.config.observe(this) { config ->
            if (config != null && config.serverList.isNotEmpty()) {
                list.clear()
                list.addAll(config.serverList)
                list.shuffle()
                adapter?.notifyDataSetChanged()
                MMKVUtil.saveVpnModelList(list)
                ping()
                isGettingServerList = false
            }
        }
        vm.vpnState.observe(this) {
            when (it) {
                VpnManager.State.CONNECTED -> {
                    showVpnLog("server State.CONNECTED")
                    getVpnList()
                    adapter?.notifyDataSetChanged()
                }

                VpnManager.State.DISCONNECTED -> {
                    showVpnLog("server State.DISCONNECTED")
                    // Only the disconnect started from the refresh dialog triggers a fetch; any
                    // other disconnect reloads the cache so the check mark clears.
                    if (VpnManager.disConnectType == "click_ping_disconnect_confirm") {
                        VpnManager.disConnectType = ""
                        isGettingServerList = true
                        vm.getServerList()
                        isDisconnecting = false
                    } else {
                        getVpnList()
                        adapter?.notifyDataSetChanged()
                    }
                }

                else -> {
                }
            }
        }
    }


    // Ping results carry the server id in what and the delay in obj
    private val pingHandler = Handler { msg ->
        for (bean in list) {
            if (msg.what == bean.serverId) {
                bean.delay = msg.obj as Long
                break
            }
        }
        // Saving on every message means a list of N servers is written N times as results arrive;
        // returning false lets the Handler's own handleMessage run too.
        MMKVUtil.saveVpnModelList(list)
        adapter?.notifyDataSetChanged()
        false
    }

    private fun ping() {
        for (model in list) {
            // Each server gets its own thread, so results arrive in any order and the handler
            // matches them back by serverId.
            PingThread(model, pingHandler).start()
        }
    }


    override fun showLoading() {
        v.loading.visibility = View.VISIBLE
        v.loading.playAnimation()
    }

    override fun dismissLoading() {
        v.loading.cancelAnimation()
        v.loading.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startVpnConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopVpnConnection()
        v.myNativeView.destroy()
    }

    private fun getVpnList() {
        vpnModel = VpnManager.vpnModel
        val mmkvData = MMKVUtil.getVpnModelList()
        if (mmkvData != null) {
            // With no current vpnModel, the isConnected flags stay as they were saved.
            if (vpnModel != null) {
                for (model in mmkvData) {
                    model.isConnected = (model.serverId == vpnModel?.serverId)
                }
            }
            // A null MMKV result leaves list unchanged.
            list.clear()
            list.addAll(mmkvData)
        }
    }

    var isDisconnecting = false

    override fun onBackPressed() {
        startActivity(Intent(mContext, MainActivity2::class.java).apply { action = "show ad" })
        finish()
    }

    override fun errorResult(result: ErrorResult) {
        super.errorResult(result)
        // Fall back to a single built-in server when the server list request fails
        if (result.apiIndex == 99) {
            isGettingServerList = false
            val fallbackServer = VpnModel()
            with(list)
            {
                clear()
                fallbackServer.serverId = 5
                fallbackServer.serverName = "United States2"
                fallbackServer.serverIp = "203.0.113.20"
                fallbackServer.countryName = "United States"
                fallbackServer.countryCode = "US"
                fallbackServer.regionName = "Virginia"
                fallbackServer.city = "Ashburn"
                fallbackServer.username = "admin"
                fallbackServer.password = "YOUR_VPN_PASSWORD"
                fallbackServer.port = "10003"
                fallbackServer.longitude = "21312"
                fallbackServer.latitude = "37.2329"
                add(fallbackServer)
            }
            adapter?.notifyDataSetChanged()
            MMKVUtil.saveVpnModelList(list)
            ping()
        }
    }
}
