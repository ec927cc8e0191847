/*
 * Shows a fixed version and contact line; the header's left button closes the screen.
 */
package smart

import com.app.smartvpn.databinding.ActivityAboutBinding

class AboutActivity : BaseActivity<BaseViewModel, ActivityAboutBinding>() {
    /**
     * Opts out of the base class's network tip and event bus.
     */
    override fun enableNetworkTip(): Boolean {
        return false
    }

    override fun useEventBus(): Boolean = false
    override fun initView() {
        v.tvVersion.text = "Version 2.2.0"
        v.headView.setOnLeftClick {
            finish()
        }
        v.tvContact.text = "Contact us: contact@mail.example"
    }

    override fun start() {
    }
}
