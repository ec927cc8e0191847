/*
 * Shows the privacy consent screen. Closing returns RESULT_CANCELED, agreeing stores
 * is_agree_privacy as true and returns RESULT_OK, and a link at the end of the text opens
 * PrivacyDetailActivity. start() also wires a hidden tap sequence on tv1 and tv2 that turns on
 * logging and dev mode.
 */
package smart

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ActivityPrivacyBinding
import utils.Preference

class PrivacyActivity : BaseActivity<BaseViewModel, ActivityPrivacyBinding>() {
    private
    var isAgreePrivacy by Preference("is_agree_privacy", false)
    override fun useEventBus(): Boolean = false
    override fun enableNetworkTip(): Boolean {
        return false
    }

    override fun initView() {
        val contentStart = getString(R.string.privacy_content6)
        val spannableString = SpannableString(contentStart)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#2196f3"))
        val underlineSpan = UnderlineSpan()
        // The clickable, coloured and underlined spans cover the last 14 characters of
        // privacy_content6, so that string must be at least 14 characters long or setSpan throws.
        val startIndex = contentStart.length - 14
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(mContext, PrivacyDetailActivity::class.java))
            }
        }, startIndex, contentStart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan, startIndex, contentStart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(underlineSpan, startIndex, contentStart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        v.tvContent.text = spannableString
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        v.tvContent.movementMethod = LinkMovementMethod.getInstance()

        v.ibClose.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        v.btnAgree.setOnClickListener {
            isAgreePrivacy = true
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Tracks progress through the tap sequence: tv1 moves 0 to 1, tv2 moves 1 to 2, tv1 moves 2 to
     * 4, tv1 moves 4 to 6, then tv2 at 6 enables dev mode. Any other tap resets the count to 0.
     */
    var count = 0
    // Tapping tv1 and tv2 in a fixed sequence switches on log output and dev mode
    override fun start() {
        v.tv1.setOnClickListener {
            if (count == 0) {
                count = 1
            } else if (count == 2) {
                count = 4
            } else if (count == 4) {
                count = 6
            } else count = 0
        }
        v.tv2.setOnClickListener {
            if (count == 1) {
                count = 2
            } else if (count == 6) {
                // count stays 6 here, so each further tv2 tap repeats the switch until a tv1 tap
                // resets it.
                App.isShowLog = true
                App.chargeModel = "dev"
                showLog("change mode")
            } else count = 0

        }
    }
}
