/*
 * Displays the privacy policy page in a WebView, with the header's left button closing the screen.
 */
package smart

import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.smartvpn.databinding.ActivityPrivacyDetailBinding

class PrivacyDetailActivity : BaseActivity<BaseViewModel, ActivityPrivacyDetailBinding>() {
    override fun initView() {
        v.headView.setOnLeftClick {
            finish()
        }
        v.webView.loadUrl("https://policy.example/privacy")
        v.webView.webViewClient = object : WebViewClient() {
            // Returning true after loading the URL keeps every followed link inside this WebView
            // rather than handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        }

    }

    override fun start() {

    }
}
