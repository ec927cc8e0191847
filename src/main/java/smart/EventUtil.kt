package smart

import android.os.Bundle
import utils.CommonUtil

/**
 * Device parameters for events, built fresh on every read, so callers may add to the bundle.
 */
object EventUtil {
    @get:JvmName("bundle")
    val bundle: Bundle
        get() = CommonUtil.getFirebaseParam(App.context)

    fun getBundle(): Bundle = bundle
}
