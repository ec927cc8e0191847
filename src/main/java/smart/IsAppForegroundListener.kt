package smart

/**
 * Told by App when the app comes to the foreground (true) or goes to the background (false).
 */
interface IsAppForegroundListener {
    fun appForegroundChanged(isForeground: Boolean)
}
