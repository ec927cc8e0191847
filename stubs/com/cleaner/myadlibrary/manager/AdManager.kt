// Stand-in for the ad library: no ad ever loads, so every call does nothing and no listener is ever called.
package com.cleaner.myadlibrary.manager

import android.app.Activity
import com.cleaner.myadlibrary.listener.AdStateListener

object AdManager {
    fun setResource(activity: Activity) {}

    fun initAdManager(activity: Activity, listener: AdStateListener) {}

    fun showInterAd(adKey: String, activity: Activity, scene: String) {}

    fun checkAllHighOverdue() {}

    fun checkNativeAdAndNotify() {}

    fun removeStateListener(listener: AdStateListener) {}
}
