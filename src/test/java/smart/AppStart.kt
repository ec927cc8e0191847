package smart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * The start command (see README), not a test: boots the app from its launcher activity against the
 * stand-in server, goes through its screens as a user would and saves a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {
    private val dir = File("target/screens").apply { mkdirs() }

    private fun shot(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        root.jumpDrawablesToCurrentState()
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val file = File(dir, "$name.png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }

    private fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(cls, next ?: Intent(from, cls)).setup().get()
    }


    @Test
    fun start() {
        println("stand-in server on ${TestSupport.server.baseUrl}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shot(splash, "01-splash-consent")
        splash.v.btnAgree.performClick()
        TestSupport.run(5000)
        shot(splash, "02-splash-progress")
        TestSupport.run(6000)

        val main = open(splash, MainActivity2::class.java)
        // Robolectric leaves the window hidden from the user; the system shows it (the timer ticks only then).
        main.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        TestSupport.idleUntil { main.v.tvCountry.text.isNotEmpty() }
        Thread.sleep(500)
        shot(main, "03-main")
        ShadowChoreographer.setPaused(true) // animation frames must not move the clock past "Connecting"
        main.v.bg.performClick()
        TestSupport.run(300)
        shot(main, "04-main-connecting")
        ShadowChoreographer.setPaused(false) // frames run again: layout, the connected animation, the timer
        repeat(5) { TestSupport.run(1000) } // second by second, as the timer ticks
        shot(main, "05-main-connected")

        main.v.llChangeServer.performClick()
        val servers = open(main, ServerActivity::class.java)
        TestSupport.idleUntil(3000, stepMs = 100) { false }
        shot(servers, "06-servers")

        main.findViewById<android.view.View>(com.app.smartvpn.R.id.head_right).performClick()
        shot(open(main, IpSituationActivity::class.java), "07-ip-situation")

        main.findViewById<android.view.View>(com.app.smartvpn.R.id.head_left).performClick()
        val settings = open(main, SettingActivity::class.java)
        shot(settings, "08-settings")
        // A phone has user apps installed; Robolectric's device has none.
        TestSupport.installApp("com.example.mail", "Mail", iconColor = Color.BLUE)
        TestSupport.installApp("com.example.maps", "Maps", iconColor = Color.RED)
        settings.v.navProxy.performClick()
        val proxy = open(settings, ProxyAppActivity::class.java)
        TestSupport.idleUntil(3000, stepMs = 100) { false }
        shot(proxy, "09-proxy-apps")
        settings.v.navMenuAbout.performClick()
        shot(open(settings, AboutActivity::class.java), "10-about")
        settings.v.navMenuPrivacy.performClick()
        shot(open(settings, PrivacyDetailActivity::class.java), "11-privacy-detail")
        shot(Robolectric.buildActivity(PrivacyActivity::class.java).setup().get(), "12-privacy")
    }
}
