package utils

import com.app.smartvpn.R

object LocaleUtils {
    /**
     * Flag of a country code in either case; unknown or null codes get flag_default.
     */
    fun getNationalFlag(code: String?): Int = when (code?.uppercase()) {
        "US" -> R.mipmap.flag_us
        "GB" -> R.mipmap.flag_gb
        "JP" -> R.mipmap.flag_jp
        "DE" -> R.mipmap.flag_de
        "SG" -> R.mipmap.flag_sg
        "FR" -> R.mipmap.flag_fr
        "CA" -> R.mipmap.flag_ca
        "NL" -> R.mipmap.flag_nl
        else -> R.mipmap.flag_default
    }
}
