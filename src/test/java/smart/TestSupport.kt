package smart

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** One stand-in server for the whole test JVM: RetrofitClient reads its address once. */
object TestSupport {
    val server: StubServer by lazy {
        StubServer().start().also { System.setProperty(StubServer.BASE_URL_PROPERTY, it.baseUrl) }
    }

    /** Runs the main looper (and its clock, [stepMs] at a time) until [cond] holds. */
    fun idleUntil(timeoutMs: Long = 10_000, stepMs: Long = 0, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond() && System.currentTimeMillis() < end) {
            if (stepMs > 0) run(stepMs)
            else shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return cond()
    }

    /** Runs the main looper with its clock moved on [ms]. */
    fun run(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Installs an app as a phone has it, with a solid icon of [iconColor] when one is given. */
    fun installApp(pkg: String, label: String, flags: Int = 0, iconColor: Int? = null) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().also { it.packageName = pkg; it.nonLocalizedLabel = label; it.flags = flags }
        })
        if (iconColor == null) return
        val icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(iconColor) }
        shadowOf(app.packageManager).setApplicationIcon(pkg, BitmapDrawable(app.resources, icon))
    }
}
