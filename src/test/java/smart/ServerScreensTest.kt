/*
 * Exercises the server-list screen, its bottom server popup and the IP-details screen, each opened
 * through a Screens helper that is closed after every test. Fake servers come from model(), whose
 * id drives name and address: id 2 gives Server2 at 127.0.0.12. Tests seed the saved list and the
 * current server through MMKVUtil and VpnManager before opening a screen. Navigation is checked
 * with assertOpensMainWith, which takes the next started activity and expects MainActivity2 with
 * an action string.
 */
package smart

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ItemServerBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.MMKVUtil
import widget.BottomListPop

@RunWith(RobolectricTestRunner::class)
class ServerScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = Screens()

    @After
    fun close() = screens.close()

    private fun model(id: Int, delay: Long = 0) = VpnModel().apply {
        serverId = id; serverName = "Server$id"; serverIp = "127.0.0.1$id"; port = "1194"; protocolType = "1"
        countryName = "Japan"; regionName = "Tokyo"; city = "Tokyo"; latitude = "35.6"; longitude = "139.6"; this.delay = delay
    }

    /**
     * Connects the current VpnModel and waits 1.1 s of looper time, failing the test if it is not
     * connected by then.
     */
    private fun connect() {
        VpnManager.connect(app, "click_turn_on")
        TestSupport.run(1100)
        assertTrue(VpnManager.isConnected())
    }

    /**
     * Null when that position has no bound view holder.
     */
    private fun row(act: ServerActivity, i: Int) =
        (act.v.recycler.findViewHolderForAdapterPosition(i) as BaseViewHolder?)?.v as ItemServerBinding?

    private fun assertOpensMainWith(from: Activity, action: String): Intent {
        // Robolectric removes each started intent from its queue as it is read, so consecutive
        // calls check consecutive navigations.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(MainActivity2::class.java.name, next.component!!.className)
        assertEquals(action, next.action)
        return next
    }

    @Test
    fun serverListShowsColouredDelaysAndTickAndRowsAndBackOpenMain() {
        fresh()
        // Delays sit on either side of two boundaries: 300 shows green, 301 and 600 show teal, and
        // 601 shows deep orange. Zero is checked separately below.
        val delays = listOf(300L, 301L, 600L, 601L, 0L)
        MMKVUtil.saveVpnModelList(delays.mapIndexed { i, d -> model(i + 1, d) })
        // The current server is id 2, so only the second row should carry the checked icon.
        VpnManager.setVpnModel(model(2))
        val act = screens.open(ServerActivity::class.java)
        val rows = delays.indices.map { row(act, it)!! }
        val colours = listOf(R.color.Green, R.color.Teal, R.color.Teal, R.color.Deep_Orange).map { app.getColor(it) }
        for (i in 0..3) {
            assertEquals("${delays[i]}ms", rows[i].tvDelay.text.toString())
            assertEquals(colours[i], rows[i].tvDelay.currentTextColor)
        }
        // A zero delay hides the label instead of showing "0ms".
        assertTrue(rows[4].tvDelay.visibility != View.VISIBLE)
        assertEquals(listOf(R.mipmap.ic_un_checked, R.mipmap.ic_checked) + List(3) { R.mipmap.ic_un_checked },
            rows.map { shadowOf(it.ivChecked.drawable).createdFromResId })

        act.onBackPressed()
        // Back and the left header button each open the main screen with "show ad".
        assertOpensMainWith(act, "show ad")
        act.v.ibLeft.performClick()
        assertOpensMainWith(act, "show ad")
        rows[2].root.performClick()
        // Row index 2 holds serverId 3. Tapping it passes that model as "data" with "change
        // server" and finishes the list.
        assertEquals(3, (assertOpensMainWith(act, "change server").getSerializableExtra("data") as VpnModel).serverId)
        assertTrue(act.isFinishing)

        val pop = BottomListPop(act, arrayListOf(model(8), model(9))).apply { show() }
        // Idling lets the popup's list lay out so its second row has a view holder.
        shadowOf(Looper.getMainLooper()).idle()
        pop.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(9, (assertOpensMainWith(act, "change server").getSerializableExtra("data") as VpnModel).serverId)
    }

    @Test
    fun failedFetchShowsFallbackAndRefreshFetchesAndPingsAgain() {
        val server = fresh()
        // The stub server is stopped while the screen opens, so the fetch fails. The screen is
        // expected to fall back to a single row.
        server.stop()
        val act = try {
            screens.open(ServerActivity::class.java).also {
                assertTrue(TestSupport.idleUntil { row(it, 0)?.tvCountry?.text.toString() == "United States2" })
            }
        } finally {
            // Restarted on the same port so that the address already handed out keeps working.
            server.start(server.port)
        }
        assertEquals(1, act.v.recycler.adapter!!.itemCount)
        act.v.ibRight.performClick()
        // After a refresh, all four fetched servers must be saved with a delay above zero, meaning
        // each was pinged.
        assertTrue(TestSupport.idleUntil { MMKVUtil.getVpnModelList()!!.count { it.delay > 0 } == 4 })
        assertEquals(4, act.v.recycler.adapter!!.itemCount)
    }

    @Test
    fun refreshWhileConnectedAsksThenDisconnectsAndFetches() {
        fresh()
        MMKVUtil.saveVpnModelList(listOf(model(7)))
        VpnManager.setVpnModel(model(7))
        connect()
        val act = screens.open(ServerActivity::class.java)
        act.v.ibRight.performClick()
        // Refreshing while connected shows a dialog. Confirming with tv_right disconnects, then
        // refetches.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        assertTrue(TestSupport.idleUntil { act.v.recycler.adapter!!.itemCount == 4 })
        // The test expects no disconnect reason to be left recorded after this disconnect.
        assertTrue(!VpnManager.isConnected() && VpnManager.disConnectType == "")
    }

    @Test
    fun ipSituationShowsLocalInfoWhileDisconnectedAndServerWhileConnected() {
        fresh()
        MMKVUtil.saveLocalInfo(IpInfo().apply {
            lat = "39.03"; lon = "-77.5"; country = "United States"; region = "VA"; city = "Ashburn"; query = "127.0.0.1"
        })
        VpnManager.setVpnModel(model(2))
        val act = screens.open(IpSituationActivity::class.java)
        // Reads the six detail fields in display order so that whole screens can be compared at
        // once.
        val shown = { with(act.v) { listOf(latitude, longitude, tvCountry, tvRegion, tvCity, tvAddress).map { it.text.toString() } } }
        val local = listOf("39.03", "-77.5", "United States", "VA", "Ashburn", "127.0.0.1")
        // While disconnected, the screen shows the saved local info.
        assertEquals(local, shown())
        connect()
        // Once connected, it switches to the current server's fields, including its address
        // 127.0.0.12.
        assertEquals(listOf("35.6", "139.6", "Japan", "Tokyo", "Tokyo", "127.0.0.12"), shown())
        VpnManager.disconnect("click_turn_off")
        // Runs the disconnect callbacks so the screen has reverted before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(local, shown())

        act.onBackPressed()
        assertOpensMainWith(act, "show ad")
        // The header's left button behaves like back.
        act.findViewById<View>(R.id.head_left).performClick()
        assertOpensMainWith(act, "show ad")
    }
}
