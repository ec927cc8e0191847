// Stand-in for the XPopup library: a popup shown full width at the bottom of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override val popupGravity: Int get() = Gravity.BOTTOM
}
