// Stand-in for the XPopup library: the builder that configures a popup view and hands it back to be shown.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup {

    class Builder(context: Context) {
        private var autoOpenSoftInput = false
        private var destroyOnDismiss = false

        fun autoOpenSoftInput(autoOpenSoftInput: Boolean): Builder =
            apply { this.autoOpenSoftInput = autoOpenSoftInput }

        fun isDestroyOnDismiss(destroyOnDismiss: Boolean): Builder =
            apply { this.destroyOnDismiss = destroyOnDismiss }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.autoOpenSoftInput = autoOpenSoftInput
            popupView.destroyOnDismiss = destroyOnDismiss
            return popupView
        }
    }
}
