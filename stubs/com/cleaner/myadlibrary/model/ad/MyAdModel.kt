// Stand-in for the ad library: a loaded ad and its type (1 = interstitial).
package com.cleaner.myadlibrary.model.ad

class MyAdModel(val adInfo: AdInfo) {
    class AdInfo(val adType: Int)
}
