// Stand-in for the ad library: the ad state callbacks a screen overrides.
package com.cleaner.myadlibrary.listener

import com.cleaner.myadlibrary.model.ad.MyAdModel

abstract class AdStateListener {
    open fun adHasLoaded(adModel: MyAdModel) {}

    open fun onInterAdClosed(curAdModel: MyAdModel) {}

    open fun onInterAdDisplayFinished() {}
}
