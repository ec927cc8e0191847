package utils

import android.content.Context
import android.os.Bundle
import smart.App

object CommonUtil {
    /**
     * A new bundle of device parameters on every call (App.getFirebaseParam).
     */
    fun getFirebaseParam(context: Context): Bundle =
        (context.applicationContext as App).getFirebaseParam()
}
