/*
 * Drives the proxy-app screen under Robolectric with three installed packages: two user apps and
 * one flagged as a system app. Maps is already saved in the un-proxied set. Each test opens the
 * activity through open(), which waits until two rows are bound and the loading view is gone, then
 * reads rows back through the recycler's view holders. Clicks run the looper for 50 ms so posted
 * work finishes before the checks. VPN state lives in shared objects across tests, so setUp drops
 * any live connection and tearDown destroys the activity and disconnects again.
 */
package smart

import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.view.View
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ItemProxyAppBinding
import de.blinkt.openvpn.core.OpenVpnEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import utils.MMKVUtil

/** Proxy apps screen: installed user apps, tick / untick, select all, commit (disconnecting first). */
@RunWith(RobolectricTestRunner::class)
class ProxyAppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by open(); tearDown uses it, so every test here opens the screen.
     */
    private lateinit var ctl: ActivityController<ProxyAppActivity>
    private lateinit var act: ProxyAppActivity

    @Before
    fun setUp() {
        // Reading the lazy property starts the shared stub server on first use, so the screen's
        // network calls have an endpoint.
        TestSupport.server
        if (VpnManager.isConnected() || VpnManager.isConnecting()) VpnManager.disconnect("test")
        TestSupport.installApp("com.example.mail", "Mail", iconColor = Color.BLUE)
        TestSupport.installApp("com.example.maps", "Maps", iconColor = Color.RED)
        // A system app; open() waits for exactly two rows, so the screen is expected to leave this
        // one out.
        TestSupport.installApp("com.example.launcher", "Launcher", ApplicationInfo.FLAG_SYSTEM)
        // Saved before the screen opens, so Maps should show unticked; a ticked row is an app that
        // goes through the tunnel.
        MMKVUtil.saveUnProxyAppList(hashSetOf("com.example.maps"))
    }

    @After
    fun tearDown() {
        ctl.pause().stop().destroy()
        VpnManager.disconnect("test")
    }

    private fun open() {
        ctl = Robolectric.buildActivity(ProxyAppActivity::class.java).setup()
        act = ctl.get()
        // Polls in 20 ms clock steps for up to 5 s, because the app list loads asynchronously.
        assertTrue(TestSupport.idleUntil(5000, 20) { rows().size == 2 && act.v.loading.visibility == View.GONE })
    }

    /**
     * Rows without a bound view holder are dropped by mapNotNull; with two items both are on
     * screen.
     */
    private fun rows() = (0 until act.v.recycler.adapter!!.itemCount).mapNotNull {
        (act.v.recycler.findViewHolderForAdapterPosition(it) as BaseViewHolder?)?.v as ItemProxyAppBinding?
    }

    private fun row(name: String) = rows().first { it.tvName.text == name }
    private fun ticked() = rows().filter { it.cbChecked.isChecked }.map { it.tvName.text.toString() }.toSet()

    /**
     * Runs 50 ms of looper time after each click so listeners and posted updates finish first.
     */
    private fun click(v: View) = v.performClick().also { TestSupport.run(50) }

    @Test
    fun listsUserAppsWithSavedOnesUntickedAndCommitSavesUnticked() {
        open()
        assertEquals(setOf("Mail", "Maps"), rows().map { it.tvName.text.toString() }.toSet())
        assertEquals(setOf("Mail"), ticked())
        // Select-all stays off because one row, Maps, is unticked.
        assertFalse(act.v.cbAll.isChecked)
        // The app icons replace the placeholder logo once Glide has loaded them.
        assertTrue(TestSupport.idleUntil(3000, 20) {
            rows().all { shadowOf(it.ivIcon.drawable).createdFromResId != R.mipmap.logo }
        })

        click(row("Mail").root)
        click(row("Maps").root)
        // Both clicks flip their rows: Mail goes from ticked to unticked, and Maps the other way.
        assertEquals(setOf("Maps"), ticked())
        click(act.v.btnCommit)
        // Commit saves the unticked packages, which is now only Mail, and closes the screen.
        assertEquals(setOf("com.example.mail"), MMKVUtil.getUnProxyAppList())
        assertTrue(act.isFinishing)
    }

    @Test
    fun selectAllTicksAllThenUnticksAll() {
        open()
        click(act.v.cbAll)
        assertEquals(setOf("Mail", "Maps"), ticked())
        assertTrue(act.v.cbAll.isChecked)
        click(act.v.cbAll)
        assertEquals(emptySet<String>(), ticked())
        click(act.v.btnCommit)
        // Unticking all saves both user apps as un-proxied; the system launcher never appears in
        // the list, so it is not saved.
        assertEquals(setOf("com.example.mail", "com.example.maps"), MMKVUtil.getUnProxyAppList())
    }

    @Test
    fun recycledRowDoesNotReportItsOldItem() {
        open()
        val adapter = act.v.recycler.adapter as ProxyAppAdapter
        val fired = ArrayList<Int>()
        adapter.setItemCheckedListener { position, _ -> fired.add(position) }
        // The first row, bound again to the second item, whose tick differs.
        adapter.onBindViewHolder(act.v.recycler.findViewHolderForAdapterPosition(0) as BaseViewHolder, 1)
        assertEquals(emptyList<Int>(), fired)
    }

    @Test
    fun commitWhileConnectedDisconnectsThenSavesAndTunnelLeavesThemOut() {
        VpnManager.setVpnModel(VpnModel().apply { serverIp = "127.0.0.31"; port = "1131"; protocolType = "1" })
        VpnManager.connect(app, "test")
        // The test expects the connection to complete within 1.1 s of looper time.
        TestSupport.run(1100)
        assertTrue(VpnManager.isConnected())
        open()
        click(row("Mail").root)
        click(act.v.btnCommit)
        // While connected, commit does not save yet; the list stays as set up, and a confirmation
        // dialog appears instead.
        assertEquals(setOf("com.example.maps"), MMKVUtil.getUnProxyAppList())
        val d = ShadowDialog.getLatestDialog()
        assertEquals(act.getString(R.string.dialog_proxy_title), d.findViewById<android.widget.TextView>(R.id.tv_content).text.toString())
        // Confirming disconnects first, then saves Mail and Maps and finishes the screen.
        click(d.findViewById(R.id.tv_right))
        assertFalse(VpnManager.isConnected())
        assertEquals(setOf("com.example.mail", "com.example.maps"), MMKVUtil.getUnProxyAppList())
        assertTrue(act.isFinishing)

        // A second, config-supplied exclusion set. The next connection's profile must exclude both
        // sets together.
        MMKVUtil.saveConfigUnProxyAppList(hashSetOf("com.example.bank"))
        VpnManager.connect(app, "test")
        assertEquals(setOf("com.example.mail", "com.example.maps", "com.example.bank"),
            OpenVpnEngine.lastProfile!!.excludedPackages)
    }
}
