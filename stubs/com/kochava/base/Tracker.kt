// Stand-in for the Kochava attribution library: configure accepts the settings and does nothing.
package com.kochava.base

import android.content.Context

object Tracker {
    @JvmStatic
    fun configure(configuration: Configuration) {}

    class Configuration(context: Context) {
        fun setAppGuid(appGuid: String): Configuration = this
    }
}
