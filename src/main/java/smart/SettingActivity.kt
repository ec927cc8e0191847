/*
 * Settings screen that turns each menu row into an action: opening the proxy-app, privacy or about
 * screens, sharing, rating, or a feedback popup. Feedback text comes back from the popup through
 * sendEmailContext, which passes it on to VpnUtil.toFeedback along with the shared firebaseParam
 * bundle.
 */
package smart

import android.content.Intent
import com.app.smartvpn.databinding.ActivitySettingBinding
import com.lxj.xpopup.XPopup
import utils.VpnUtil
import widget.CustomEditTextBottomPopup
import widget.OnCallBack

class SettingActivity : BaseActivity<BaseViewModel, ActivitySettingBinding>(), OnCallBack {

    override fun initView() {
        v.navProxy.setOnClickListener {
            startActivity(Intent(mContext, ProxyAppActivity::class.java))
        }
        v.navShare.setOnClickListener {
            VpnUtil.toShare(mContext)
        }
        v.navFeedback.setOnClickListener {
            // The popup receives this activity as its OnCallBack, so submitted text comes back to
            // sendEmailContext. isDestroyOnDismiss means each tap builds a fresh popup.
            XPopup.Builder(this).autoOpenSoftInput(true).isDestroyOnDismiss(true)
                .asCustom(CustomEditTextBottomPopup(this, this))
                .show()
        }
        v.navRate.setOnClickListener {
            VpnUtil.toRate(mContext)
        }
        v.navMenuPrivacy.setOnClickListener {
            startActivity(
                Intent(
                    mContext, PrivacyDetailActivity::class.java
                )
            )
        }
        v.navMenuAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        v.headView.setOnLeftClick {
            finish()
        }
    }

    override fun sendEmailContext(content: String?) {
        // Null content is dropped and no feedback is sent.
        content?.let {
            VpnUtil.toFeedback(mContext, content, firebaseParam)
        }
    }

    /**
     * Left empty because all setup happens in initView.
     */
    override fun start() {}

}
