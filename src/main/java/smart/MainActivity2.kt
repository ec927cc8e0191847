/*
 * Home screen of a VPN client. It loads the server list through the view model, picks and shows a
 * current server, starts and stops connections, and redraws the connect button, animations and
 * timer as VpnManager state changes arrive. start() calls vm.getIp and vm.getServerList, and the
 * LiveData observers in initObserve then fill list, choose curVpnModel, launch one PingThread per
 * server and store the results with MMKVUtil. Taps go through startVpn or stopVpnUI, and the
 * resulting state comes back through vm.vpnState. showDisConnectedUI then reads VpnManager's
 * disconnect type to choose a follow-up, such as a retry dialog or a reconnect with nextProtocol,
 * and ongoing notifications are posted on two channels until a connection succeeds.
 */
package smart

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.core.app.NotificationCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ActivityMain2Binding
import com.cleaner.myadlibrary.manager.AdManager
import com.gyf.immersionbar.ImmersionBar
import com.ycbjie.notificationlib.NotificationParams
import com.ycbjie.notificationlib.NotificationUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.CommonUtil
import utils.LocaleUtils
import utils.LogUtil
import utils.MMKVUtil
import utils.PingThread
import utils.TimeUtil
import utils.ToastUtil
import utils.VpnUtil
import widget.ChooseDialog

/**
 * Uses v, vm, mContext, hasNetwork and firebaseAnalytics without declaring them here. The screen's
 * own state lives in the fields below and is touched only on the main thread, because the
 * observers, pingHandler and the event subscriber all run there.
 */
class MainActivity2 : BaseActivity<MainViewModel, ActivityMain2Binding>() {
    /**
     * Shuffled copy of the latest server list. Ping replies write delays into its entries. It is
     * replaced whenever a non-empty config arrives, or by the single fallback entry in
     * errorResult.
     */
    private var list: ArrayList<VpnModel> = ArrayList()
    /**
     * Label of the latest startVpn call, also reported as connection_type when a connecting
     * session is cancelled by a server switch.
     */
    private var connectType: String = "click_turn_on"
    /**
     * Written by stopVpnUI and by the protocol selector, but showDisConnectedUI branches on
     * VpnManager.getDisConnectType(), not on this field.
     */
    private var disConnectType: String = ""
    /**
     * Last state drawn. It starts as DISCONNECTED, so a first DISCONNECTED emission from
     * vm.vpnState is skipped and only a real change redraws the screen.
     */
    private var curState: VpnManager.State = VpnManager.State.DISCONNECTED
    /**
     * Selected server, null until start() finds a connected or saved model or the server list
     * arrives. Its protocolType carries the protocol in use.
     */
    var curVpnModel: VpnModel? = null
    /**
     * Set just before the server list request so the config observer can report load time. For
     * example, 2500 ms elapsed becomes 2 seconds through integer division.
     */
    var starTime = 0L
    /**
     * Protocol chosen while connected. It is held here until the stop finishes and is then applied
     * by the click_change_protocol_confirm branch of showDisConnectedUI.
     */
    var nextProtocol: String? = null
    /**
     * Replaced on every sendNotification call. showConnectedUI uses whichever instance was created
     * last to clear both channels.
     */
    private var notificationUtils: NotificationUtils? = null
    /**
     * True only when start() found no model, and then passed to both IP lookups.
     */
    private var isShowLoading = false
    private var isAutoChanged = false

    override fun initView() {
        AdManager.setResource(this)
        v.chronometer.format = "%s%s"
        // Decision tree for the connect button. With no server yet it loads one through start().
        // When connected, it asks before stopping. When connecting, it asks before cancelling.
        // When idle, it connects.
        v.vpnLoading.setOnClickListener {
            if (curVpnModel == null) {
                if (!hasNetwork) {
                    showToast(R.string.no_net)
                } else start()
            } else {
                if (!hasNetwork) {
                    showToast(R.string.no_net)
                } else {
                    if (VpnManager.isConnected()) {
                        ChooseDialog(
                            mContext,
                            R.string.dialog_dis,
                            R.string.cancel,
                            R.string.confirm,
                            {

                            }, {
                                stopVpnUI("click_turn_off")
                            }).show()
                    } else {
                        if (VpnManager.isConnecting()) {
                            ChooseDialog(
                                mContext,
                                R.string.dialog_dis,
                                R.string.cancel,
                                R.string.confirm,
                                {

                                }, {
                                    // State is checked again at confirm time because the
                                    // connection may have finished or dropped while the dialog was
                                    // open. If neither check holds, confirming does nothing.
                                    if (VpnManager.isConnected()) {
                                        stopVpnUI("click_turn_off")
                                    } else if (VpnManager.isConnecting()) {
                                        stopVpnUI("connection_cancel")
                                    }

                                }).show()
                        } else {
                            startVpn("click_turn_on")
                        }
                    }
                }

            }
        }

        // Repeats the same decision tree as vpnLoading, so a change to one listener has to be made
        // in both.
        v.bg.setOnClickListener {
            if (curVpnModel == null) {
                if (!hasNetwork) {
                    showToast(R.string.no_net)
                } else start()
            } else {
                if (!hasNetwork) {
                    showToast(R.string.no_net)
                } else {
                    if (VpnManager.isConnected()) {
                        ChooseDialog(
                            mContext,
                            R.string.dialog_dis,
                            R.string.cancel,
                            R.string.confirm,
                            {

                            }, {
                                stopVpnUI("click_turn_off")
                            }).show()
                    } else {
                        if (VpnManager.isConnecting()) {
                            ChooseDialog(
                                mContext,
                                R.string.dialog_dis,
                                R.string.cancel,
                                R.string.confirm,
                                {

                                }, {
                                    if (VpnManager.isConnected()) {
                                        stopVpnUI("click_turn_off")
                                    } else if (VpnManager.isConnecting()) {
                                        stopVpnUI("connection_cancel")
                                    }

                                }).show()
                        } else {
                            startVpn("click_turn_on")
                        }
                    }
                }

            }
        }

        v.llChangeServer.setOnClickListener {
            if (!hasNetwork) {
                showToast(R.string.no_net)
            } else {
                startActivity(Intent(this, ServerActivity::class.java))
            }
        }
        // Protocol taps are ignored while connecting. When connected, the change goes through a
        // reconnect dialog. Otherwise it is applied at once to the model, to VpnManager and to the
        // selector.
        v.protocolView.setOnProtocolClicked { pType ->
            if (VpnManager.isConnecting()) {
                return@setOnProtocolClicked
            }
            if (VpnManager.isConnected()) {
                disConnectType = "click_change_protocol_confirm"
                showDisConnectToReConnectDialog(
                    curVpnModel!!,
                    "click_change_protocol_connected",
                    pType
                )
            } else {
                curVpnModel?.protocolType = pType
                VpnManager.setProtocolType(pType)
                v.protocolView.setChecked(pType)
            }
        }
        // Shows time since the base set in showConnectedUI. For example, base 1000 and
        // elapsedRealtime 61000 give a tick of 60000 ms, which TimeUtil formats.
        v.chronometer.setOnChronometerTickListener { chronometer ->
            val tick = SystemClock.elapsedRealtime() - chronometer.getBase()
            chronometer.setText(TimeUtil.getHHmmssTimeStr(tick))
        }
        // Posts the OFF notification with id 0 on the first channel; showDisConnectedUI reposts it
        // after every disconnect.
        sendNotification("${getString(R.string.app_name)} is OFF", "Network connection is at risk", CommonConstant.CHANNEL_ID1, 0)
    }

    override fun initEvent() {
        super.initEvent()
        val headView  = v.headView
        // Left header action opens settings and right action opens the IP information screen.
        headView.setOnLeftClick {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        headView.setOnRightClick {
            startActivity(Intent(this, IpSituationActivity::class.java))
        }
    }

    override fun initColor() {
        ImmersionBar.with(this).init()
    }

    override fun initObserve() {
        super.initObserve()
        vm.config.observe(this) {
            // Whole seconds since starTime, logged as the server list load time.
            val loadTime = (System.currentTimeMillis() - starTime) / 1000
            showLog("serverList changed=$it")
            val firebaseParam = CommonUtil.getFirebaseParam(mContext)
            firebaseParam.putInt("inter_load_suc_time", loadTime.toInt())
            firebaseAnalytics.logEvent("serverList_result", firebaseParam)
            LogUtil.showFirebaseLog("serverList_result" + ",loadtime" + loadTime)

            // A null or empty list leaves the current list untouched. The list is shuffled, so
            // when no server is selected yet the pick at index 0 is random. Fresh picks use
            // OpenVPN UDP, while start() gives auto to a saved model with no protocol.
            if (!(it == null || it.serverList.isEmpty())) {
                list.clear()
                list.addAll(it.serverList)
                list.shuffle()
                if (curVpnModel == null) {
                    curVpnModel = list[0]
                    curVpnModel?.protocolType = ProtocolType.PROTOCOL_TYPE_OPENVPN_UDP
                    v.protocolView.setChecked(ProtocolType.PROTOCOL_TYPE_OPENVPN_UDP)
                    showVpnInfo()
                    VpnManager.setVpnModel(curVpnModel!!)
                }
                // The list is saved before pinging, and each ping reply saves it again with the
                // new delay.
                MMKVUtil.saveVpnModelList(list)
                ping()
                // Collects package names whose appCountry is ALL or equals the saved local country
                // code. The set is saved only when non-empty, so an empty result keeps any earlier
                // saved set.
                val unProxyAppList: HashSet<String> = HashSet();
                if (!it.appPackageConfigurationList.isEmpty()) {
                    // Before any IP info has been saved, this is null and the country comparison
                    // is made against null.
                    val ipInfoNew = MMKVUtil.getLocalInfo()
                    for (packageInfo in it.appPackageConfigurationList) {
                        if (packageInfo.appCountry == "ALL") {
                            packageInfo.appPackageName?.let { name -> unProxyAppList.add(name) }
                        }
                        if (packageInfo.appCountry == ipInfoNew?.countryCode) {
                            packageInfo.appPackageName?.let { name -> unProxyAppList.add(name) }
                        }
                    }
                    if (!unProxyAppList.isEmpty()) {
                        //保存本地文件
                        MMKVUtil.saveConfigUnProxyAppList(unProxyAppList)
                    }
                }
            }
        }

        // Repeated deliveries of the same state are dropped. States other than START, CONNECTED
        // and DISCONNECTED still update curState but draw nothing.
        vm.vpnState.observe(this) {
            if (curState == it) {
                showVpnLog("curState has be handled")
                return@observe
            } else {
                curState = it
            }
            when (it) {
                VpnManager.State.START -> {
                    showStartingUI()
                }
                VpnManager.State.CONNECTED -> {
                    showConnectedUI()
                }
                VpnManager.State.DISCONNECTED -> {
                    showDisConnectedUI()
                }
                else -> {
                }
            }
        }

        // Receives servers queued by vm.setChangeServer, which is called from onNewIntent.
        vm.changeServer.observe(this) { server ->
            changeServer(server)
        }

        // IP lookup chain: ipString feeds getIpInfo, whose result arrives in ipInfoNew below.
        vm.ipString.observe(this) {
            showLog("my ip = $it")
            vm.getIpInfo(ip = it, isShowLoading = isShowLoading)
        }
        vm.ipInfoNew.observe(this) {
            showLog("my ipInfo = $it")
            MMKVUtil.saveLocalInfo(it)
            // Country code CN opens the policy dialog, whose only button closes this screen.
            if (it.countryCode == "CN") {
                showPolicyDialog()
            }
        }
    }

    /**
     * Chooses the model VpnManager holds when connected, otherwise the saved one, then requests
     * the IP and the server list. With no model, selection is left to the config observer or to
     * errorResult.
     */
    override fun start() {
        val firebaseParam = CommonUtil.getFirebaseParam(mContext)
        firebaseAnalytics.logEvent("lazyLoadStart", firebaseParam)

        curVpnModel =
            if (VpnManager.isConnected()) VpnManager.getVpnModel() else MMKVUtil.getVpnModel()
        if (curVpnModel == null) {
            isShowLoading = true
            firebaseAnalytics.logEvent("serverList_request", firebaseParam)
            LogUtil.showFirebaseLog("serverList_request")
            ToastUtil.showLongToast("Server list is loading, please wait")
        } else {
            isShowLoading = false
            // A saved model without a protocol defaults to auto.
            if (curVpnModel!!.protocolType == null) {
                curVpnModel?.protocolType = ProtocolType.PROTOCOL_TYPE_AUTO
            }
            showVpnInfo()
            VpnManager.setVpnModel(curVpnModel!!)
            curVpnModel!!.protocolType?.let { v.protocolView.setChecked(it) }
            firebaseAnalytics.logEvent("serverList_request", firebaseParam)
            LogUtil.showFirebaseLog("serverList_request")
        }
        firebaseAnalytics.logEvent("lazyLoadEnd", firebaseParam)

        vm.getIp(isShowLoading)
        // Set after getIp and right before getServerList so the logged load time covers the list
        // request.
        starTime = System.currentTimeMillis()

        vm.getServerList()
    }

    private fun showPolicyDialog() {
        // Not cancelable, so the dialog stays until confirm, which finishes the activity.
        MaterialDialog.Builder(mContext)
            .icon(resources.getDrawable(R.mipmap.logo))
            .maxIconSize(72)
            .cancelable(false)
            .backgroundColor(resources.getColor(R.color.colorPrimaryDark))
            .title(R.string.dialog_warnning_title).titleColor(resources.getColor(R.color.white))
            .content(R.string.dialog_warnning_content)
            .contentColor(resources.getColor(R.color.white))
            .positiveText(R.string.confirm).positiveColor(resources.getColor(R.color.white))
            .onPositive { _, _ ->
                finish()
            }
            .show()
    }

    private fun ping() {
        // Starts one thread per server. Each result comes back through pingHandler on the main
        // thread.
        for (vpnModel in list) {
            PingThread(vpnModel, pingHandler).start()
        }
    }

    // Stores the measured delay of the server whose id matches the message
    private val pingHandler = Handler {
        // Matches msg.what against serverId converted to Int and expects obj to be a Long delay.
        // With N servers, the whole list is saved N times.
        for (vpnModel in list) {
            if (it.what == vpnModel.serverId.toInt()) {
                vpnModel.delay = it.obj as Long
                break
            }
        }
        MMKVUtil.saveVpnModelList(list)
        // Returning false marks the message as unhandled, so Handler.handleMessage also runs.
        false
    }

    /**
     * Refreshes the server name and flag and reposts the "Tap to connect" notification under id 1
     * on the second channel.
     */
    fun showVpnInfo() {
        v.tvCountry.text = curVpnModel?.serverName
        v.ivCountry.setImageResource(LocaleUtils.getNationalFlag(curVpnModel?.countryCode))
        sendNotification(
            "Tap to connect",
            curVpnModel?.serverName,
            CommonConstant.CHANNEL_ID2,
            1
        )
    }

    private fun sendNotification(
        title: String,
        content: String?,
        channel_id: String,
        id: Int
    ) {
        // Tapping either notification opens SplashActivity with onlineFlag and the notification id
        // as extras.
        val notificationIntent = Intent()
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        notificationIntent.setClass(this, SplashActivity::class.java)
        notificationIntent.putExtra("onlineFlag", true)
        notificationIntent.setClass(this, SplashActivity::class.java)
        val mBundle = Bundle()
        mBundle.putInt("id", id)
        notificationIntent.putExtras(mBundle)
        val pendingIntent: PendingIntent
        // From Android 12 a mutability flag is mandatory. Intents differing only in extras match
        // the same PendingIntent, so the notification id is the request code: each keeps its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.getActivity(
                    this,
                    id,
                    notificationIntent,
                    PendingIntent.FLAG_MUTABLE
                )
            else PendingIntent.getActivity(
                this,
                id,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                this,
                id,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // A new helper is built per call, bound to the given channel.
        notificationUtils = NotificationUtils(this, channel_id)
        // Ongoing notifications cannot be swiped away. They are removed when showConnectedUI
        // clears both channels.
        val notificationParams = NotificationParams().setOngoing(true).setOnlyAlertOnce(false)
            .setContentIntent(pendingIntent)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT).setWhen(1)
            .setFlags(Notification.FLAG_BUBBLE)
        // Posting again with id 0 or 1 replaces the earlier notification with that id.
        notificationUtils!!.setNotificationParams(notificationParams).sendNotification(
            id,
            title,
            content,
            R.mipmap.logo
        )
    }

    /**
     * Disables the background button until showStartingUI enables it again, records the connect
     * label and hands it to buildVpnFile.
     */
    fun startVpn(type: String) {
        v.bg.isClickable = false
        connectType = type
        buildVpnFile(type)
    }

    /**
     * Records the disconnect label, stops the VPN, then draws the disconnected look at once
     * instead of waiting for the DISCONNECTED state. The nextProtocol parameter shadows the field
     * of the same name.
     */
    fun stopVpnUI(
        type: String,
        stopReason: String = "",
        nextProtocol: String? = null
    ) {
        disConnectType = type
        // stopReason is passed along unchanged, for example "nointernet" from
        // onNetworkChangedEvent.
        stopVpn(type, stopReason, nextProtocol)
        v.bg.visibility = View.VISIBLE
        v.foint.playAnimation()
        v.foint.visibility = View.VISIBLE
        v.vpnLoading.visibility = View.GONE
        v.vpnLoading.cancelAnimation()
        v.vpnCenter.visibility = View.GONE
        v.vpnCenter.cancelAnimation()
        v.chronometer.visibility = View.GONE
        v.chronometer.stop()
        v.tvState.visibility = View.VISIBLE
        v.tvState.text = "Click to connect"
    }

    private fun showStartingUI() {
        showLog("UI  showStartingUI")

        v.vpnLoading.setAnimation("lottie_vpn_loading.json")
        v.vpnLoading.playAnimation()
        v.vpnLoading.visibility = View.VISIBLE
        v.vpnCenter.setAnimation("connection_center.json")
        v.vpnCenter.playAnimation()
        v.vpnCenter.visibility = View.VISIBLE
        v.chronometer.visibility = View.GONE
        v.chronometer.stop()
        // The background button is hidden while connecting, so taps reach only vpnLoading, whose
        // listener offers cancellation.
        v.bg.visibility = View.GONE

        v.tvState.visibility = View.VISIBLE
        v.tvState.text = "Connecting"

        v.foint.cancelAnimation()
        v.foint.visibility = View.GONE
        v.rlVpn.isClickable = true
        // The protocol selector is disabled here and enabled again by the connected and
        // disconnected views.
        v.protocolView.showDisableUI()
        v.bg.isClickable = true
    }

    private fun showConnectedUI() {
        showLog("UI  showConnectedUI")

        // Reloads the model from VpnManager so the timer and logs use the model that actually
        // connected. Only the two automatic connect types are logged here.
        curVpnModel = VpnManager.getVpnModel()
        if (VpnManager.getConnectType() == "auto_kill_app_reopen") {
            val firebaseParam = CommonUtil.getFirebaseParam(mContext)
            firebaseParam.putString(
                "server_name",
                curVpnModel?.serverName
            )
            firebaseParam.putString(
                "connection_protocol",
                curVpnModel?.protocolType
            )
            firebaseAnalytics.logEvent(VpnManager.getConnectType(), firebaseParam)
            LogUtil.showFirebaseLog(
                VpnManager.toString() + ".connectType, server_name: " + curVpnModel?.serverName
                        + ", connection_protocol: " + curVpnModel?.protocolType
            )
        } else if (VpnManager.getConnectType() == "auto_reconnect") {
            val firebaseParam = CommonUtil.getFirebaseParam(mContext)
            firebaseParam.putString(
                "server_name",
                curVpnModel?.serverName
            )
            firebaseParam.putString(
                "connection_protocol",
                curVpnModel?.protocolType
            )
            firebaseAnalytics.logEvent(VpnManager.getConnectType(), firebaseParam)
            LogUtil.showFirebaseLog(
                VpnManager.toString() + ".connectType, server_name: " + curVpnModel?.serverName
                        + ", connection_protocol: " + curVpnModel?.protocolType
            )
        }

        v.protocolView.showEnableUI()

        v.bg.visibility = View.GONE
        v.vpnLoading.visibility = View.VISIBLE
        v.vpnLoading.cancelAnimation()
        v.vpnLoading.setAnimation("connected.json")
        v.vpnLoading.playAnimation()
        v.vpnLoading.visibility = View.VISIBLE
        v.vpnCenter.cancelAnimation()
        v.vpnCenter.visibility = View.GONE

        v.chronometer.visibility = View.VISIBLE
        // The base is the model's connSuccessTime. The tick listener subtracts it from
        // elapsedRealtime, so the timer counts from the moment the connection succeeded.
        v.chronometer.base = curVpnModel!!.connSuccessTime
        v.chronometer.start()
        v.tvState.visibility = View.VISIBLE
        v.tvState.text = "Connected"
        // Notification channels exist only from Android 8.0. Clearing both removes the OFF and
        // "Tap to connect" notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationUtils?.clearNotificationChannel(CommonConstant.CHANNEL_ID1)
            notificationUtils?.clearNotificationChannel(CommonConstant.CHANNEL_ID2)
        }
        v.foint.cancelAnimation()
        v.foint.visibility = View.GONE
    }

    private fun showDisConnectedUI() {
        showLog("UI  showDisConnectedUI disConnectType=" + VpnManager.getDisConnectType())

        // click_change_protocol_auto_stop needs no follow-up. A failed connection offers a retry
        // only when the network is up. A confirmed protocol change reconnects with nextProtocol.
        when (VpnManager.getDisConnectType()) {
            "click_change_protocol_auto_stop" -> {

            }
            "connection_failed" -> {
                if (hasNetwork) {
                    showReTryDialog()
                } else {
                    showToast(R.string.no_net)
                }
            }
            "click_change_protocol_confirm" -> {
                curVpnModel?.protocolType = nextProtocol
                nextProtocol?.let { VpnManager.setProtocolType(it) }
                nextProtocol?.let { v.protocolView.setChecked(it) }
                // startVpn runs before the disconnected look below is drawn. That look is replaced
                // once the START state arrives.
                startVpn("click_change_protocol_connected")
            }
        }

        v.protocolView.showEnableUI()
        v.bg.visibility = View.VISIBLE
        v.foint.playAnimation()
        v.foint.visibility = View.VISIBLE
        v.vpnLoading.visibility = View.GONE
        v.vpnLoading.cancelAnimation()
        v.vpnCenter.visibility = View.GONE
        v.vpnCenter.cancelAnimation()
        v.chronometer.visibility = View.GONE
        v.chronometer.stop()
        v.tvState.visibility = View.VISIBLE
        v.tvState.text = "Click to connect"
        // Both notifications are reposted: "Tap to connect" with id 1 and the OFF notice with id
        // 0.
        sendNotification(
            "Tap to connect",
            curVpnModel?.serverName,
            CommonConstant.CHANNEL_ID2,
            1
        )
        sendNotification(
            "${getString(R.string.app_name)} is OFF",
            "Network connection is at risk",
            CommonConstant.CHANNEL_ID1,
            0
        )
    }

    override fun errorResult(result: ErrorResult) {
        val firebaseParam = CommonUtil.getFirebaseParam(mContext)
        firebaseParam.putString("serverList_error_msg", result.errMsg)
        firebaseAnalytics.logEvent("serverList_error", firebaseParam)
        LogUtil.showFirebaseLog("serverList_error" + ", errorResult: " + result.errMsg)

        // For result codes 1001, 1002 and 1003, the IP lookup is requested again with the current
        // loading flag.
        if (result.code == 1001 || result.code == 1002 || result.code == 1003) {
            vm.getIp(isShowLoading = isShowLoading)
        }

        // Fallback server used when the server list request fails
        if (result.apiIndex == 99) {
            list.clear()
            val fallbackServer = VpnModel()
            fallbackServer.serverId = 5
            fallbackServer.serverName = "United States2"
            fallbackServer.serverIp = "203.0.113.52"
            fallbackServer.countryName = "United States"
            fallbackServer.countryCode = "US"
            fallbackServer.regionName = "Virginia"
            fallbackServer.city = "Ashburn"
            fallbackServer.username = "admin"
            fallbackServer.password = "YOUR_SERVER_PASSWORD"
            fallbackServer.port = "10003"
            fallbackServer.longitude = "21312"
            fallbackServer.latitude = "37.2329"
            list.add(fallbackServer)
            if (curVpnModel == null) {
                curVpnModel = list[0]
                curVpnModel?.protocolType = ProtocolType.PROTOCOL_TYPE_OPENVPN_UDP
                v.protocolView.setChecked(ProtocolType.PROTOCOL_TYPE_OPENVPN_UDP)
                showVpnInfo()
                VpnManager.setVpnModel(curVpnModel!!)
            }
            MMKVUtil.saveVpnModelList(list)
            ping()
        }
    }

    private fun changeServer(vpnModel: VpnModel) {
        // When connected, a switch needs confirmation. When connecting, the attempt is logged as
        // cancelled and the new server starts at once. When idle, it simply starts. In every path
        // the new model takes the current protocol.
        if (VpnManager.isConnected()) {
            showDisConnectToReConnectDialog(vpnModel, "click_switch_server_connected")
        } else {
            if (VpnManager.isConnecting()) {
                val firebaseParam = CommonUtil.getFirebaseParam(mContext)
                firebaseParam.putString(
                    "server_name",
                    curVpnModel?.serverName
                )
                firebaseParam.putString(
                    "connection_protocol",
                    curVpnModel?.protocolType
                )
                firebaseParam.putString("connection_type", connectType)
                firebaseAnalytics.logEvent("connection_cancel", firebaseParam)
                showFirebaseLog(
                    "connection_cancel" +
                            ", server_name: " + curVpnModel?.serverName
                            + ", connection_protocol: " + curVpnModel?.protocolType
                            + ", connection_type: " + connectType
                )

                vpnModel.protocolType = curVpnModel?.protocolType
                curVpnModel = vpnModel
                VpnManager.setVpnModel(vpnModel)
                showVpnInfo()
                startVpn("click_switch_server_connecting")
            } else {
                vpnModel.protocolType = curVpnModel?.protocolType
                curVpnModel = vpnModel
                VpnManager.setVpnModel(vpnModel)
                showVpnInfo()
                startVpn("click_switch_server_disconnected")
            }
        }
    }

    private fun showReTryDialog() {
        // First button retries with the same server and second button opens the server list.
        ChooseDialog(
            mContext,
            R.string.dialog_retry_title,
            R.string.dialog_retry_retry,
            R.string.dialog_retry_change,
            {
                startVpn("click_retry")
            }, {
                startActivity(Intent(this, ServerActivity::class.java))
            }).show()
    }

    private fun showDisConnectToReConnectDialog(
        vpnModel: VpnModel,
        type: String,
        protocol: String = ""
    ) {
        // Confirming a protocol change stops first and reconnects later in showDisConnectedUI.
        // Confirming a server switch calls startVpn directly without stopping first.
        ChooseDialog(
            mContext,
            R.string.reconnect_info,
            R.string.cancel,
            R.string.confirm,
            {

            }, {
                if (type == "click_change_protocol_connected") {
                    nextProtocol = protocol
                    stopVpnUI(
                        "click_change_protocol_confirm",
                        "",
                        nextProtocol
                    )
                } else {
                    vpnModel.protocolType = curVpnModel?.protocolType
                    curVpnModel = vpnModel
                    showVpnInfo()
                    VpnManager.setVpnModel(curVpnModel!!)
                    startVpn(type)
                }
            }).show()

    }

    /**
     * 监听网络变化的事件
     *
     * @param event NetworkChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangedEvent(event: NetworkChangeEvent) {
        // Network loss cancels only a connection still in progress. An established connection is
        // left as it is.
        if (!event.isConnected && VpnManager.isConnecting()) {
            stopVpnUI("connection_failed", "nointernet")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The interstitial ad is skipped while a connection is in progress.
        if (intent?.action == "show ad") {
            if (!VpnManager.isConnecting()) AdManager.showInterAd(
                "inter_main",
                this,
                "interSplash"
            )
        } else if (intent?.action == "change server") {
            // Queued through the view model so that the changeServer observer handles the switch.
            val vpnModel = intent.getSerializableExtra("data") as VpnModel
            vm.setChangeServer(vpnModel)
        } else if (intent?.action == "rate star") {
            VpnUtil.toRate(this)
        }
    }

    override fun onResume() {
        super.onResume()
        AdManager.checkAllHighOverdue()
        startVpnConnection()
        firebaseAnalytics.logEvent("view_home", getFirebaseParam())
        showFirebaseLog("view_home")

        v.myNativeView.replaceNativeAd()
    }

    /**
     * Back sends the task to the background instead of finishing, so this screen and its state are
     * kept.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    override fun onDestroy() {
        super.onDestroy()
        stopVpnConnection()
        v.myNativeView.destroy()
    }

    /**
     * Loading hooks are left empty, so the loading flag sent to the view model draws nothing here.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }
}
