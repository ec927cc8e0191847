/*
 * Robolectric tests of MainActivity2's first load against the test server: IP lookup, server list,
 * ping delays, notifications, and the saved server shown on a later launch. Further tests cover an
 * error reply, which yields a single fallback server and a second IP lookup, and a CN IP result,
 * which opens a dialog that cannot be cancelled. The shared helpers reset VpnManager, keep every
 * opened activity for teardown and search view trees for exact text.
 */
package smart

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.smartvpn.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import utils.LocaleUtils
import utils.MMKVUtil
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The stand-in server, with VpnManager left disconnected (its state outlives a test). */
internal fun fresh() = TestSupport.server.also {
    // Idling the main looper lets the work posted by the disconnect finish before the test begins.
    if (VpnManager.isConnected() || VpnManager.isConnecting()) VpnManager.disconnect("test")
    shadowOf(Looper.getMainLooper()).idle()
}

/** Activities a test opens, destroyed after it (VpnManager's listeners outlive a test). */
internal class Screens {
    /**
     * Filled by open and destroyed in order by close after each test.
     */
    private val all = ArrayList<ActivityController<out Activity>>()
    fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().also { all.add(it) }.get()
    fun close() = all.forEach { it.pause().stop().destroy() }
}

/**
 * Depth-first search for the first TextView whose text matches exactly, or null when there is
 * none.
 */
internal fun findText(v: View, text: String): View? = when {
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
    else -> null
}

@RunWith(RobolectricTestRunner::class)
class MainLoadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = Screens()

    @After
    fun close() = screens.close()

    @Test
    fun firstLaunchLoadsIpInfoAndServerListThenLaterLaunchShowsSavedServer() {
        val server = fresh()
        // Earlier requests are skipped, so only this launch's calls are checked.
        val before = server.requests.size
        val main = screens.open(MainActivity2::class.java)
        // Waits until IP info is saved and every server has a delay above 0.
        assertTrue(TestSupport.idleUntil {
            MMKVUtil.getLocalInfo() != null && MMKVUtil.getVpnModelList()?.all { it.delay > 0 } == true
        })
        assertTrue(server.requests.drop(before).containsAll(
            listOf("GET /ip", "GET /json/127.0.0.1", "POST /accelerator/external/getserverlist")))
        val saved = MMKVUtil.getVpnModelList()!!
        // The test server lists ids 1 to 4, and the first saved server becomes the shown and
        // selected one.
        assertEquals(setOf(1, 2, 3, 4), saved.map { it.serverId }.toSet())
        val first = saved[0]
        assertEquals(first.serverName, main.v.tvCountry.text.toString())
        assertEquals(LocaleUtils.getNationalFlag(first.countryCode),
            shadowOf(main.v.ivCountry.drawable).createdFromResId)
        assertEquals(first.serverId, VpnManager.vpnModel!!.serverId)
        assertEquals("1", MMKVUtil.getVpnModel()!!.protocolType)

        // OFF (id 0) and "Tap to connect" (id 1) each open the splash with their id.
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        for ((id, title, text) in listOf(
            Triple(0, app.getString(R.string.app_name) + " is OFF", "Network connection is at risk"),
            Triple(1, "Tap to connect", first.serverName))) {
            // Notification ids 0 and 1 are each checked for title and text, and for a content
            // intent that opens SplashActivity with that id.
            val n = nm.getNotification(id)
            assertEquals(title, n.extras.getCharSequence("android.title").toString())
            assertEquals(text, n.extras.getCharSequence("android.text").toString())
            val intent = shadowOf(n.contentIntent).savedIntent
            assertEquals(SplashActivity::class.java.name, intent.component!!.className)
            assertEquals(id, intent.getIntExtra("id", -1))
        }

        // A later launch shows the saved server at once (one without a protocol gets "4");
        // the excluded packages are those of "ALL" and of the saved local country code.
        MMKVUtil.saveVpnModel(MMKVUtil.getVpnModel()!!.apply { protocolType = null })
        // A later launch shows the saved server without waiting for the network.
        val again = screens.open(MainActivity2::class.java)
        assertEquals(first.serverName, again.v.tvCountry.text.toString())
        assertEquals("4", VpnManager.vpnModel!!.protocolType)
        // The config set fills asynchronously, so the test waits for the country's package first.
        assertTrue(TestSupport.idleUntil { "com.example.usbank" in MMKVUtil.getConfigUnProxyAppList() })
        assertEquals(setOf("com.android.vending", "com.example.usbank"), MMKVUtil.getConfigUnProxyAppList())
    }

    @Test
    fun errorReplyGivesFallbackServerAndRerunsIpLookup() {
        val server = fresh()
        val events = FirebaseAnalytics.events.size
        val hits = CopyOnWriteArrayList<String>()
        server.stop()
        val busy = rebind { HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), server.port), 0) }
        busy.createContext("/") { ex ->
            hits.add(ex.requestURI.path)
            val b = (if (ex.requestURI.path == "/ip") "127.0.0.1"
            else """{"code":1003,"msg":"busy","status":"fail"}""").toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        busy.start()
        try {
            val main = screens.open(MainActivity2::class.java)
            // Two /ip hits show that the lookup ran again after the error reply.
            assertTrue(TestSupport.idleUntil { hits.count { it == "/ip" } == 2 && MMKVUtil.getVpnModelList() != null })
            assertEquals(listOf(5), MMKVUtil.getVpnModelList()!!.map { it.serverId })
            assertEquals("United States2", main.v.tvCountry.text.toString())
            assertEquals(5, VpnManager.vpnModel!!.serverId)
            // The reply's msg ends up in a serverList_error analytics event.
            assertTrue(FirebaseAnalytics.events.drop(events).any {
                it.first == "serverList_error" && it.second!!.getString("serverList_error_msg") == "busy"
            })
        } finally {
            busy.stop(0)
            // The original server is started again on its port for later tests, retrying until the
            // port is free.
            rebind { server.start(server.port) }
        }
    }

    /** Binds the port again once a stopped server has let it go: its socket can close after stop returns. */
    private fun <T : Any> rebind(bind: () -> T): T {
        var bound: T? = null
        // Keeps the first successful bind; a failed attempt gives null and is tried again on the
        // next idle step.
        assertTrue(TestSupport.idleUntil { bound = bound ?: runCatching(bind).getOrNull(); bound != null })
        return bound!!
    }

    @Test
    fun chineseIpInfoOpensPolicyDialogWhoseButtonClosesScreen() {
        val server = fresh()
        val local = server.ipTable.getValue("127.0.0.1")
        server.ipTable["127.0.0.1"] = server.ipTable.getValue("127.0.0.2")
        try {
            val main = screens.open(MainActivity2::class.java)
            assertTrue(TestSupport.idleUntil { ShadowDialog.getLatestDialog() != null })
            assertEquals("CN", MMKVUtil.getLocalInfo()!!.countryCode)
            val dialog = ShadowDialog.getLatestDialog()
            // The dialog cannot be dismissed, so only its confirm button, which finishes the
            // screen, closes it.
            assertFalse(shadowOf(dialog).isCancelable)
            val root = dialog.window!!.decorView
            assertTrue(findText(root, app.getString(R.string.dialog_warnning_title)) != null)
            findText(root, app.getString(R.string.confirm))!!.performClick()
            assertTrue(main.isFinishing)
        } finally {
            server.ipTable["127.0.0.1"] = local
        }
    }
}
