package smart

import android.os.Looper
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
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            else shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return cond()
    }
}
