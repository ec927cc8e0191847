package smart

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.core.os.HandlerCompat
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVpnEngine
import de.blinkt.openvpn.core.OpenVpnProfile
import de.blinkt.openvpn.core.VpnStatus
import org.strongswan.android.logic.CharonEngine
import org.strongswan.android.logic.IkeV2Profile
import utils.LogUtil
import utils.MMKVUtil
import utils.PushUtil

/**
 * Holds the chosen server and protocol, starts and stops the tunnel through the OpenVPN or
 * strongSwan engine, and turns the engine states into State for the screens.
 */
object VpnManager {
    enum class State { START, CONNECTED, DISCONNECTED }

    @get:JvmName("vpnModel")
    @set:JvmName("vpnModel")
    var vpnModel: VpnModel? = null

    @get:JvmName("isConnectedState")
    val isConnected: Boolean
        get() = state == State.CONNECTED

    @get:JvmName("disConnectTypeValue")
    var disConnectType: String = ""

    private var state = State.DISCONNECTED
    private var connectType = ""
    private lateinit var context: Context
    /**
     * Protocol of the running attempt: the model's own, or the current step of Auto.
     */
    private var curProtocol = ProtocolType.PROTOCOL_TYPE_OPENVPN_UDP
    /**
     * Auto tries these in turn and moves on when one fails.
     */
    private val autoOrder = listOf(
        ProtocolType.PROTOCOL_TYPE_OPENVPN_UDP,
        ProtocolType.PROTOCOL_TYPE_OPENVPN_TCP,
        ProtocolType.PROTOCOL_TYPE_IKE_V2
    )
    /**
     * Set while a running tunnel is replaced by connect(); the old engine's stop is no disconnect.
     */
    private var switching = false
    private val listeners = ArrayList<(State) -> Unit>()
    /** Asynchronous, like App.mMainHandler: states are not held back behind a pending layout pass. */
    private val mainHandler = HandlerCompat.createAsync(Looper.getMainLooper())

    init {
        VpnStatus.addStateListener { stateName, logMessage, resId, level, intent ->
            onMain(OpenVpnState().apply {
                this.level = level
                this.state = stateName
                this.localizedResId = resId
                this.logMessage = logMessage
                this.intent = intent
            })
        }
        // IKEv2 states become the same levels as OpenVPN's.
        CharonEngine.addListener { charonState, error ->
            onMain(OpenVpnState().apply {
                level = when {
                    error == CharonEngine.ErrorState.AUTH_FAILED -> ConnectionStatus.LEVEL_AUTH_FAILED
                    error != CharonEngine.ErrorState.NO_ERROR -> ConnectionStatus.LEVEL_NONETWORK
                    charonState == CharonEngine.State.CONNECTING -> ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET
                    charonState == CharonEngine.State.CONNECTED -> ConnectionStatus.LEVEL_CONNECTED
                    else -> ConnectionStatus.LEVEL_NOTCONNECTED
                }
                state = charonState.name
                logMessage = error.name
            })
        }
    }

    fun getVpnModel(): VpnModel? = vpnModel

    fun setVpnModel(m: VpnModel) {
        vpnModel = m
        MMKVUtil.saveVpnModel(m)
    }

    fun setProtocolType(type: String) {
        vpnModel?.let {
            it.protocolType = type
            MMKVUtil.saveVpnModel(it)
        }
    }

    fun isConnected(): Boolean = isConnected

    fun isConnecting(): Boolean = state == State.START

    fun getDisConnectType(): String = disConnectType

    fun getConnectType(): String = connectType

    fun excludedPackages(): Set<String> =
        MMKVUtil.getUnProxyAppList() + MMKVUtil.getConfigUnProxyAppList()

    fun connect(context: Context, connectType: String) {
        this.context = context.applicationContext
        this.connectType = connectType
        disConnectType = ""
        if (state != State.DISCONNECTED) {
            switching = true
            stopEngine()
            switching = false
        }
        val protocol = vpnModel!!.protocolType ?: ProtocolType.PROTOCOL_TYPE_AUTO
        startAttempt(if (protocol == ProtocolType.PROTOCOL_TYPE_AUTO) autoOrder[0] else protocol)
    }

    fun disconnect(disConnectType: String, stopReason: String = "", nextProtocol: String? = null) {
        LogUtil.showVpnStateLog("disconnect type=$disConnectType reason=$stopReason next=$nextProtocol")
        this.disConnectType = disConnectType
        if (isConnecting()) push(PushUtil::pushCancel)
        stopEngine()
    }

    fun addStateListener(l: (State) -> Unit) {
        listeners.add(l)
        l(state)
    }

    fun removeStateListener(l: (State) -> Unit) {
        listeners.remove(l)
    }

    private fun startAttempt(protocol: String) {
        val model = vpnModel!!
        curProtocol = protocol
        setState(State.START)
        push(PushUtil::pushStart)
        if (protocol == ProtocolType.PROTOCOL_TYPE_IKE_V2) {
            CharonEngine.start(
                context,
                IkeV2Profile(model.serverIp, model.username, model.password, excludedPackages())
            )
        } else {
            val proto = if (protocol == ProtocolType.PROTOCOL_TYPE_OPENVPN_TCP) "tcp" else "udp"
            OpenVpnEngine.start(
                context,
                OpenVpnProfile(
                    model.serverName, proto, model.serverIp, model.port,
                    model.username, model.password, excludedPackages()
                )
            )
        }
    }

    private fun stopEngine() {
        if (curProtocol == ProtocolType.PROTOCOL_TYPE_IKE_V2) CharonEngine.stop() else OpenVpnEngine.stop()
    }

    private fun onMain(s: OpenVpnState) {
        if (Looper.myLooper() == Looper.getMainLooper()) onEngineState(s)
        else mainHandler.post { onEngineState(s) }
    }

    private fun onEngineState(s: OpenVpnState) {
        LogUtil.showVpnStateLog("engine ${s.level} ${s.state} ${s.logMessage}")
        if (switching) return
        when (s.level) {
            ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT -> setState(State.START)
            ConnectionStatus.LEVEL_CONNECTED -> if (state != State.CONNECTED) {
                val model = vpnModel!!
                model.connSuccessTime = SystemClock.elapsedRealtime()
                MMKVUtil.saveVpnModel(model)
                push(PushUtil::pushSuccess)
                setState(State.CONNECTED)
            }
            ConnectionStatus.LEVEL_AUTH_FAILED,
            ConnectionStatus.LEVEL_NONETWORK -> if (state == State.START) failed()
            ConnectionStatus.LEVEL_NOTCONNECTED -> setState(State.DISCONNECTED)
            else -> {}
        }
    }

    /**
     * Auto stops the failed attempt ("click_change_protocol_auto_stop") and starts the next
     * protocol; otherwise, or after the last one, the connection has failed.
     */
    private fun failed() {
        push(PushUtil::pushFailed)
        val i = autoOrder.indexOf(curProtocol)
        val next = if (vpnModel?.protocolType == ProtocolType.PROTOCOL_TYPE_AUTO && i < autoOrder.size - 1)
            autoOrder[i + 1] else null
        disConnectType = if (next == null) "connection_failed" else "click_change_protocol_auto_stop"
        stopEngine()
        next?.let { startAttempt(it) }
    }

    private fun push(event: (Int, String, String) -> Unit) {
        vpnModel?.let { event(curProtocol.toInt(), it.serverIp, it.port) }
    }

    /**
     * Screens hear of a change after the call that caused it has returned, as they would from the
     * engine's own thread: stopVpnUI draws its stopped UI first, then DISCONNECTED may reconnect.
     * Each change is posted in order, so a listener that changes the state sees the newer one next.
     */
    private fun setState(s: State) {
        if (state == s) return
        state = s
        mainHandler.post { for (l in ArrayList(listeners)) l(s) }
    }
}
