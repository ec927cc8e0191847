/*
 * Checks the settings screen and the screens it reaches: the navigation rows, share, the feedback
 * mail, the rating flow, the privacy pages, the about page, and a tap sequence that turns logging
 * on. Activities are built directly through Robolectric and are not torn down. Results are read
 * from the next started intent, the latest dialog or toast, shadow WebView state,
 * SharedPreferences and ShadowLog. The feedback() and rate() helpers act on whichever dialog was
 * shown last, so the popup must be opened before they are called.
 */
package smart

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.app.smartvpn.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import utils.LogUtil

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A null intent gives Robolectric's default launch intent.
     */
    private fun <T : Activity> open(cls: Class<T>, i: Intent? = null) = Robolectric.buildActivity(cls, i).setup().get()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    private fun dialog() = ShadowDialog.getLatestDialog()

    @Test
    fun settingRowsOpenTheirScreens() {
        val s = open(SettingActivity::class.java)
        val rows = mapOf(R.id.nav_proxy to ProxyAppActivity::class.java, R.id.nav_menu_privacy to PrivacyDetailActivity::class.java,
            R.id.nav_menu_about to AboutActivity::class.java)
        // Each row click must start exactly its own screen, since reading next() removes the
        // previous start.
        rows.forEach { (id, cls) -> click(s, id); assertEquals(cls.name, next(s).component!!.className) }
        click(s, R.id.nav_share)
        val share = next(s)
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end with the store details link for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${s.packageName}"))
        click(s, R.id.head_left)
        assertTrue(s.isFinishing)
    }

    /** Sends [text] through the open feedback popup; returns the popup's dialog. */
    private fun feedback(text: String): Dialog {
        val d = dialog()
        d.findViewById<EditText>(R.id.et_comment).setText(text)
        d.findViewById<View>(R.id.btn_finish).performClick()
        return d
    }

    private fun assertMail(a: Activity, text: String) {
        val mail = next(a)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Decoded so the check sees plain text. The ampersand in "slow & stops" confirms the body
        // survives the query encoding.
        val body = Uri.decode(mail.dataString)
        // The decoded body is passed as the failure message so a mismatch shows what was sent.
        assertTrue(body, body.startsWith("mailto:") && body.contains("Feedback&body=") &&
            body.contains("device: ${Build.BRAND}${Build.MODEL}") && body.endsWith(text))
    }

    @Test
    fun feedbackNeedsTextThenMails() {
        val s = open(SettingActivity::class.java)
        click(s, R.id.nav_feedback)
        val d = feedback("")
        // Empty text shows a toast, keeps the popup open and sends nothing.
        assertEquals("Please Enter", ShadowToast.getTextOfLatestToast())
        assertTrue(d.isShowing)
        assertNull(next(s))
        feedback("slow & stops")
        // Non-empty text closes the popup and opens a mail whose body ends with that text.
        assertFalse(d.isShowing)
        assertMail(s, "slow & stops")
    }

    private fun rate(a: Activity, stars: Float) {
        val d = dialog()
        val confirm = d.findViewById<View>(R.id.tv_confirm)
        // Confirm stays invisible until a rating is set; setting one reveals it.
        assertEquals(View.INVISIBLE, confirm.visibility)
        d.findViewById<RatingBar>(R.id.rating).rating = stars
        assertEquals(View.VISIBLE, confirm.visibility)
        confirm.performClick()
        assertFalse(d.isShowing)
    }

    @Test
    fun ratingBelowFourAsksFeedbackElseOpensMarket() {
        val s = open(SettingActivity::class.java)
        click(s, R.id.nav_rate)
        // Three stars lead to the feedback popup rather than the store.
        rate(s, 3f)
        // The popup of the rating path mails through the application context.
        feedback("too slow")
        assertMail(s, "too slow")
        click(s, R.id.nav_rate)
        // Four stars open the store listing, pinned to the store app's package.
        rate(s, 4f)
        val market = next(s)
        assertEquals("market://details?id=${s.packageName}", market.dataString)
        assertEquals("com.android.vending", market.`package`)
    }

    @Test
    fun rateStarIntentOnMainOpensRating() {
        TestSupport.server
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup()
        // A "rate star" intent delivered to the running main screen opens the same rating dialog.
        main.newIntent(Intent("rate star"))
        rate(main.get(), 5f)
        assertEquals("market://details?id=${main.get().packageName}", next(main.get()).dataString)
    }

    @Test
    fun privacyDetailAndAbout() {
        val web = open(PrivacyDetailActivity::class.java).v.webView
        assertEquals("https://policy.example/privacy", shadowOf(web).lastLoadedUrl)
        // Link taps are handled in place: the client returns true and loads the URL in the same
        // WebView.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://policy.example/terms"))
        assertEquals("https://policy.example/terms", shadowOf(web).lastLoadedUrl)
        val about = open(AboutActivity::class.java)
        assertEquals("Version 2.2.0", about.v.tvVersion.text.toString())
        assertTrue(about.v.tvContact.text.startsWith("Contact us: "))
        click(about, R.id.head_left)
        assertTrue(about.isFinishing)
    }

    @Test
    fun privacyAgreeAndClose() {
        val agree = open(PrivacyActivity::class.java)
        agree.v.btnAgree.performClick()
        // Agreeing returns RESULT_OK and stores the consent flag in SharedPreferences.
        assertEquals(Activity.RESULT_OK, shadowOf(agree).resultCode)
        assertTrue(agree.getSharedPreferences("smartvpn_prefs", 0).getBoolean("is_agree_privacy", false))
        val close = open(PrivacyActivity::class.java)
        close.v.ibClose.performClick()
        // Closing returns RESULT_CANCELED; both screens finish.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(close).resultCode)
        assertTrue(agree.isFinishing && close.isFinishing)
    }

    @Test
    fun tapSequenceSwitchesLoggingOn() {
        val p = open(PrivacyActivity::class.java)
        // Each '1' taps tv1 and any other character taps tv2.
        fun taps(seq: String) = seq.forEach { (if (it == '1') p.v.tv1 else p.v.tv2).performClick() }
        // A wrong sequence leaves logging off. As a result "quiet" is never logged, as the final
        // log list shows.
        taps("12122")
        LogUtil.i("quiet")
        assertFalse(App.isShowLog)
        assertEquals("0", App.chargeModel)
        // The accepted sequence turns logging on, switches chargeModel to "dev" and logs "change
        // mode".
        taps("12112")
        assertTrue(App.isShowLog)
        assertEquals("dev", App.chargeModel)
        LogUtil.i("loud")
        val logs = ShadowLog.getLogsForTag("FastVpn").map { it.msg }
        assertEquals(listOf("change mode", "loud"), logs)
        // LogUtil.i writes at INFO level under the "FastVpn" tag.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("FastVpn").last().type)
    }
}
