// Stand-in for the XPopup library: a popup shown in the middle of the screen.
package com.lxj.xpopup.core

import android.content.Context

abstract class CenterPopupView(context: Context) : BasePopupView(context)
