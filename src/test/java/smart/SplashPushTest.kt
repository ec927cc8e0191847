/*
 * Covers the splash screen's consent and progress flow, the event pushes received by the stub
 * server, the retry cap on failed pushes, and the app's foreground tracking. Tests that time the
 * progress bar pause the choreographer and move the clock with run(). Frames therefore follow the
 * fake clock, not wall time. Results are read from the started-activity queue, SharedPreferences,
 * recorded FirebaseAnalytics events, the stub server's event list and PushUtil.failedCount, which
 * is static and is reset by hand before counting.
 */
package smart

import android.app.NotificationManager
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.app.smartvpn.R
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import utils.MMKVUtil
import utils.PushUtil

@RunWith(RobolectricTestRunner::class)
class SplashPushTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private fun splash(i: Intent? = null) = Robolectric.buildActivity(SplashActivity::class.java, i).setup().get()
    /** Advances the clock in 100 ms steps; with the choreographer paused each step draws one frame. */
    private fun run(ms: Long) = repeat((ms / 100).toInt()) { TestSupport.run(100) }

    @Test
    fun consentOnFirstLaunchThenStraightToProgress() {
        TestSupport.server
        ShadowChoreographer.setPaused(true)
        val nm = app.getSystemService(NotificationManager::class.java)
        // The notification channels are expected to exist once the application has started, before
        // any screen opens.
        listOf("openvpn_bg", "openvpn_newstat", "openvpn_userreq").forEach { assertNotNull(it, nm.getNotificationChannel(it)) }
        val first = splash()
        assertEquals(View.VISIBLE, first.v.layPolicy.visibility)
        assertEquals(View.GONE, first.v.layProgress.visibility)
        val text = first.v.tvContent.text as Spanned
        // The consent text must hold exactly one clickable span, covering the privacy_content9
        // string.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals(app.getString(R.string.privacy_content9), text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        link.onClick(first.v.tvContent)
        assertEquals(PrivacyDetailActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        first.v.btnAgree.performClick()
        // Agreeing saves the consent flag and switches straight to the progress layout.
        assertTrue(app.getSharedPreferences("smartvpn_prefs", 0).getBoolean("is_agree_privacy", false))
        assertEquals(View.VISIBLE, first.v.layProgress.visibility)
        // No interstitial ever loads, so the bar takes the whole 10 s (frames follow the clock).
        run(9000)
        assertNull(shadowOf(first).nextStartedActivity)
        // At 9 s nothing has started yet and the bar is partway, between 5000 and 9999.
        assertTrue("${first.v.progressBar.progress}", first.v.progressBar.progress in 5000..9999)
        // Another 1.1 s finishes the bar at 100%, opens the main screen and finishes the splash.
        run(1100)
        assertEquals("100%", first.v.tvProgress.text.toString())
        assertEquals(MainActivity2::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // Cleared so that single() below sees only this launch's events.
        FirebaseAnalytics.events.clear()
        // A second launch skips consent. Its "id" extra is reported as a click_notification event
        // carrying the id as the string "1".
        val later = splash(Intent(app, SplashActivity::class.java).putExtra("id", 1))
        assertEquals(View.GONE, later.v.layPolicy.visibility)
        assertEquals(View.VISIBLE, later.v.layProgress.visibility)
        val click = FirebaseAnalytics.events.single { it.first == "click_notification" }
        assertEquals("1", click.second!!.getString("id"))
    }

    @Test
    fun leavingWhileTheBarRunsOpensNothingLater() {
        TestSupport.server
        ShadowChoreographer.setPaused(true)
        val ctl = Robolectric.buildActivity(SplashActivity::class.java).setup()
        ctl.get().v.btnAgree.performClick()
        run(1000)
        // Going back 1 s into the bar and destroying the activity must stop the pending start; 10
        // s more still opens nothing.
        ctl.get().onBackPressed()
        ctl.pause().stop().destroy()
        run(10000)
        assertNull(shadowOf(ctl.get()).nextStartedActivity)
    }

    @Test
    fun installThenOpenAndConnectionEventsReachServer() {
        val server = TestSupport.server
        splash()
        // The first splash saves a non-empty user id, and the last check shows a later launch
        // keeps it unchanged.
        val uuid = MMKVUtil.getString("MMKV_KEY_UUID")
        assertTrue(uuid.isNotEmpty())
        splash()
        VpnManager.vpnModel = VpnModel().apply { serverIp = "127.0.0.9"; port = "1194"; protocolType = "1" }
        VpnManager.connect(app, "click")
        run(1100)
        VpnManager.disconnect("click")
        run(100)
        // Filtered by this user id because the stub server and its event list are shared by every
        // test in the JVM.
        val mine = { server.events.filter { it["userId"].asString == uuid } }
        assertTrue(TestSupport.idleUntil { mine().size >= 4 })
        assertTrue(mine().all { it["appid"].asString == "12" })
        // Four events with types 1, 2, 3 and 5, sorted because they may arrive out of order.
        assertEquals(listOf(1, 2, 3, 5), mine().map { it["eventType"].asInt }.sorted())
        val success = mine().single { it["eventType"].asInt == 5 }
        // Event type 5 carries the connection's protocol, server IP and port.
        assertEquals(listOf("1", "127.0.0.9", "1194"), listOf("connectionProtocol", "vpsIp", "port").map { success[it].asString })
        assertEquals(uuid, MMKVUtil.getString("MMKV_KEY_UUID"))
    }

    @Test
    fun failedPushesRetryAtMostThreeTimes() {
        val server = TestSupport.server
        server.stop()
        try {
            // Reset because the counter is static and keeps counts from earlier tests.
            PushUtil.failedCount = 0
            PushUtil.pushStart(1, "127.0.0.9", "1194")
            // The first try and three retries.
            assertTrue(TestSupport.idleUntil { PushUtil.failedCount == 4 })
            // Waits another 500 ms to show no fifth attempt is made.
            TestSupport.idleUntil(500) { false }
            assertEquals(4, PushUtil.failedCount)
        } finally {
            server.start(server.port)
        }
        PushUtil.pushStart(1, "127.0.0.9", "1194")
        // Once the server is back, a successful push sets the counter to 0.
        assertTrue(TestSupport.idleUntil { PushUtil.failedCount == 0 })
    }

    @Test
    fun foregroundTrackingAndDeviceBundle() {
        val heard = ArrayList<Boolean>()
        app.listener = object : IsAppForegroundListener {
            override fun appForegroundChanged(isForeground: Boolean) { heard.add(isForeground) }
        }
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val b = Robolectric.buildActivity(AboutActivity::class.java).setup()
        a.pause().stop()
        // Starting each activity reports true. Stopping only one of the two keeps the app in the
        // foreground and reports nothing.
        assertEquals(listOf(true, true), heard)
        assertTrue(app.isAppForeground)
        b.pause().stop()
        // Stopping the last visible activity reports false and clears the foreground flag.
        assertEquals(listOf(true, true, false), heard)
        assertFalse(app.isAppForeground)
        // Every device field in the analytics bundle must be non-empty.
        val bundle = EventUtil.bundle
        listOf("country_code", "network", "device", "android_version", "system_language")
            .forEach { assertFalse(it, bundle.getString(it).isNullOrEmpty()) }
    }
}
