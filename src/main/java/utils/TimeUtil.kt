package utils

import java.util.Locale

object TimeUtil {
    /**
     * An elapsed time as HH:mm:ss, e.g. 3725000 ms gives "01:02:05"; hours go past 24.
     */
    fun getHHmmssTimeStr(ms: Long): String {
        val s = ms / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }
}
