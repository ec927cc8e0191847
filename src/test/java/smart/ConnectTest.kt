/*
 * Robolectric tests that drive MainActivity2 by tapping its background, protocol views and dialog
 * buttons. They check the state text, the last profiles built by the OpenVPN and IKEv2 engines,
 * the notifications and the events pushed to the test server. Before each test VpnManager is
 * disconnected, server 21 is saved, choreographer frames are paused and server events are cleared.
 * As a result, time moves only through TestSupport.run. Dialogs are matched by their content
 * string and answered with their left or right button.
 */
package smart

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import com.app.smartvpn.R
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVpnEngine
import de.blinkt.openvpn.core.VpnStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.strongswan.android.logic.CharonEngine
import utils.MMKVUtil
import utils.PushUtil

/** Main screen: connect, disconnect, cancel, failure, network loss, protocol and server switch. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    /**
     * The events list is cleared in setUp, so pushed only sees what the current test caused.
     */
    private val server = TestSupport.server
    private lateinit var ctl: ActivityController<MainActivity2>
    private lateinit var main: MainActivity2

    private fun model(id: Int, name: String) = VpnModel().apply {
        serverId = id; serverName = name; serverIp = "127.0.0.$id"; port = "11$id"
        username = "user$id"; password = "pass$id"; countryCode = "US"; protocolType = "1"
    }

    @Before
    fun setUp() {
        // VpnManager's state outlives a test, so a connection left over from an earlier test is
        // dropped first.
        if (VpnManager.isConnected() || VpnManager.isConnecting()) VpnManager.disconnect("test")
        // Saved before the activity is built, so the screen comes up with server 21.
        MMKVUtil.saveVpnModel(model(21, "Home"))
        ctl = Robolectric.buildActivity(MainActivity2::class.java).setup()
        main = ctl.get()
        // Robolectric leaves the window hidden from the user; the system shows it (the timer ticks only then).
        main.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        ShadowChoreographer.setPaused(true) // animation frames do not move the clock; only TestSupport.run() does
        // The server list and its per-country excluded set have arrived; then the sets are ours.
        TestSupport.idleUntil { MMKVUtil.getVpnModelList() != null }
        // These two sets are the ones the engine profiles' excludedPackages must combine, as the
        // protocol test checks.
        MMKVUtil.saveUnProxyAppList(hashSetOf("com.example.mail"))
        MMKVUtil.saveConfigUnProxyAppList(hashSetOf("com.example.bank"))
        // Events from the startup load are dropped, so pushed matches only what the test itself
        // triggers.
        server.events.clear()
    }

    @After
    fun tearDown() {
        // The listeners of the destroyed activity stop reacting, and the global choreographer
        // pause is undone for the next test.
        ctl.pause().stop().destroy()
        ShadowChoreographer.setPaused(false)
    }

    private fun state() = main.v.tvState.text.toString()
    /** A frame passes: posted work waits behind the layout pass the views asked for. */
    private fun idle() = TestSupport.run(50)
    /**
     * The background view works as the connect and disconnect button.
     */
    private fun tap() = main.v.bg.performClick().also { idle() }
    private fun click(id: Int) = main.findViewById<View>(id).performClick().also { idle() }
    /**
     * Posts LEVEL_AUTH_FAILED to VpnStatus, which the screen handles as a failed connection
     * attempt.
     */
    private fun fail() { VpnStatus.updateStateString("AUTH", "", 0, ConnectionStatus.LEVEL_AUTH_FAILED); idle() }

    /**
     * Checks that the latest dialog shows the given string, then taps its right button, or its
     * left one when right is false.
     */
    private fun dialog(text: Int, right: Boolean = true) {
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertEquals(main.getString(text), d.findViewById<TextView>(R.id.tv_content).text.toString())
        d.findViewById<View>(if (right) R.id.tv_right else R.id.tv_left).performClick()
        idle()
    }

    /**
     * Polls for up to 3000 ms for an event of that type carrying server 21's IP, and yields false
     * if none arrives.
     */
    private fun pushed(type: Int) = TestSupport.idleUntil(3000) {
        server.events.any { it["eventType"].asInt == type && it["vpsIp"].asString == "127.0.0.21" }
    }

    /**
     * Titles of every posted notification, collected as a set so their order does not matter.
     */
    private fun titles() = shadowOf(main.getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet()

    /**
     * Replaces the active network with a Wi-Fi network in the given state, then broadcasts
     * CONNECTIVITY_ACTION so the screen's receiver sees the change.
     */
    private fun network(up: Boolean) {
        val s = if (up) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(s, ConnectivityManager.TYPE_WIFI, 0, true, up))
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    @Test
    fun tapConnectsWithTimerAndTapDisconnectsAfterConfirm() {
        tap()
        assertEquals("Connecting", state())
        assertEquals(View.VISIBLE, main.v.vpnCenter.visibility)
        // 1100 ms of run time is enough for the connection to report Connected.
        TestSupport.run(1100)
        assertEquals("Connected", state())
        // While connected, no notification is posted.
        assertTrue(titles().isEmpty())
        TestSupport.run(3000)
        // Three seconds after connecting, the timer reads 3 or 4 seconds, depending on where its
        // tick falls.
        assertTrue(main.v.chronometer.text.matches(Regex("00:00:0[34]")))
        assertTrue(pushed(PushUtil.EVENT_START) && pushed(PushUtil.EVENT_SUCCESS))
        val start = server.events.first { it["eventType"].asInt == PushUtil.EVENT_START }
        // The protocol code "1" is pushed as the number 1, while the port stays the string "1121".
        assertEquals(listOf(1, "1121"), listOf(start["connectionProtocol"].asInt, start["port"].asString))

        // A tap while connected asks for confirmation; the right button disconnects with the type
        // click_turn_off.
        tap()
        dialog(R.string.dialog_dis)
        assertEquals("Click to connect", state())
        assertTrue(!VpnManager.isConnected() && VpnManager.getDisConnectType() == "click_turn_off")
        assertEquals(View.GONE, main.v.chronometer.visibility)
        // After disconnecting, the OFF and Tap to connect notifications come back.
        assertEquals(setOf("Smart VPN is OFF", "Tap to connect"), titles())
    }

    @Test
    fun cancelWhileConnectingAndFailureOffersRetryOrChangeServer() {
        tap()
        // A second tap during setup brings up the same confirm dialog, and confirming cancels the
        // attempt.
        tap()
        dialog(R.string.dialog_dis)
        assertEquals("Click to connect", state())
        assertTrue(pushed(PushUtil.EVENT_CANCEL))
        // Running past the connect time shows that the cancelled attempt does not come up later.
        TestSupport.run(1100)
        assertTrue(!VpnManager.isConnected() && !VpnManager.isConnecting())

        tap()
        fail()
        assertTrue(pushed(PushUtil.EVENT_FAILED))
        // In the failure dialog, the left button retries and the right button opens
        // ServerActivity.
        dialog(R.string.dialog_retry_title, right = false) // Retry
        assertEquals("Connecting", state())
        fail()
        dialog(R.string.dialog_retry_title) // Change server
        assertEquals(ServerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun losingNetworkCancelsOnlyAConnectionBeingSetUp() {
        tap()
        TestSupport.run(1100)
        // Losing the network while connected leaves the tunnel up.
        network(false)
        assertTrue(VpnManager.isConnected())
        network(true)
        tap()
        dialog(R.string.dialog_dis)
        tap()
        // Losing the network during setup cancels the attempt and pushes a cancel event.
        network(false)
        assertTrue(!VpnManager.isConnecting() && !VpnManager.isConnected())
        assertEquals("Click to connect", state())
        assertTrue(pushed(PushUtil.EVENT_CANCEL))
        // With no network, a tap only shows the no_net toast.
        tap()
        assertEquals(main.getString(R.string.no_net), ShadowToast.getTextOfLatestToast())
        assertFalse(VpnManager.isConnecting())
    }

    @Test
    fun protocolAppliesWhenIdleIsIgnoredWhileConnectingAndReconnectsWhenConnected() {
        // When idle, choosing TCP selects it and saves code "0" at once.
        click(R.id.protocol_tcp)
        assertTrue(main.findViewById<View>(R.id.protocol_tcp).isSelected)
        assertEquals("0", MMKVUtil.getVpnModel()!!.protocolType)
        tap()
        // While connecting, the UDP choice is ignored and TCP stays selected.
        click(R.id.protocol_udp)
        assertTrue(main.findViewById<View>(R.id.protocol_tcp).isSelected)
        val tcp = OpenVpnEngine.lastProfile!!
        assertEquals(listOf("tcp", "127.0.0.21", "1121", "user21", "pass21"),
            listOf(tcp.proto, tcp.server, tcp.port, tcp.username, tcp.password))
        // The profile excludes both the user's set and the config set.
        assertEquals(setOf("com.example.mail", "com.example.bank"), tcp.excludedPackages)
        TestSupport.run(1100)

        // While connected, a protocol change asks to reconnect, then reconnects over IKEv2.
        click(R.id.protocol_ike)
        dialog(R.string.reconnect_info)
        assertEquals("Connecting", state())
        TestSupport.run(1100)
        assertEquals("Connected", state())
        assertTrue(main.findViewById<View>(R.id.protocol_ike).isSelected)
        val ike = CharonEngine.lastProfile!!
        assertEquals(listOf("127.0.0.21", "user21", "pass21"), listOf(ike.gateway, ike.username, ike.password))
        assertEquals(setOf("com.example.mail", "com.example.bank"), ike.excludedPackages)
    }

    @Test
    fun autoTriesUdpThenTcpThenIkev2BeforeFailing() {
        // Auto tries UDP, then TCP, then IKEv2. Only the IKEv2 failure, set through CharonEngine,
        // brings up the retry dialog.
        click(R.id.protocol_auto)
        tap()
        assertEquals("udp", OpenVpnEngine.lastProfile!!.proto)
        fail()
        assertEquals("tcp", OpenVpnEngine.lastProfile!!.proto)
        assertEquals("Connecting", state())
        val before = CharonEngine.lastProfile
        fail()
        // A new IKEv2 profile shows that the third attempt has started.
        assertTrue(CharonEngine.lastProfile !== before && VpnManager.isConnecting())
        CharonEngine.setState(CharonEngine.State.DISABLED, CharonEngine.ErrorState.AUTH_FAILED)
        idle()
        dialog(R.string.dialog_retry_title, right = false)
        // Retry starts the chain again from UDP.
        assertEquals("udp", OpenVpnEngine.lastProfile!!.proto)
    }

    @Test
    fun changeServerIntentSwitchesAtOnceWhenIdleAndAsksWhenConnected() {
        // Delivers a change server intent with the model under "data" and its protocol cleared.
        val change = { m: VpnModel ->
            ctl.newIntent(Intent("change server").putExtra("data", m.apply { protocolType = null }))
            idle()
        }
        // When idle, the new server is shown and connecting starts at once.
        change(model(22, "Tokyo"))
        assertEquals("Tokyo", main.v.tvCountry.text.toString())
        assertEquals("Connecting", state())
        assertEquals("127.0.0.22", OpenVpnEngine.lastProfile!!.server)
        TestSupport.run(1100)
        // When connected, the switch waits for the reconnect dialog to be confirmed.
        change(model(23, "Berlin"))
        assertTrue(VpnManager.isConnected())
        dialog(R.string.reconnect_info)
        TestSupport.run(1100)
        assertEquals("Connected", state())
        assertEquals("Berlin", main.v.tvCountry.text.toString())
        assertEquals("127.0.0.23", OpenVpnEngine.lastProfile!!.server)
        // The incoming model's null protocol ends up as "1", the protocol in use before the
        // switch.
        assertEquals("1", VpnManager.getVpnModel()!!.protocolType)
    }
}
