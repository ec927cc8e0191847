// Stand-in for the ad library: the native ad slot, an empty FrameLayout since no ad loads.
package com.cleaner.myadlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MyNativeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun replaceNativeAd() {}

    fun destroy() {}
}
