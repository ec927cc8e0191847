/*
 * Caches the screen's pixel width, height and density from the context's display metrics; until
 * init runs they read 0, 0 and 1.
 */
package utils

import android.content.Context

/**
 * Screen metrics, read once at app start.
 */
object DisplayManager {
    var screenWidth = 0
    var screenHeight = 0
    var density = 1f

    fun init(context: Context) {
        val dm = context.resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        density = dm.density
    }
}
