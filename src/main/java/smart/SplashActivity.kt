/*
 * Splash screen that asks for privacy consent, then fills a progress bar while an interstitial ad
 * loads. start either shows the consent layout or begins progressStart, a 10-second animator that
 * opens the main screen if it finishes. When AdManager reports an interstitial as loaded and the
 * progress view is visible, progressFast takes over. It finishes the bar in one second and shows
 * the ad, and the ad's display-finished callback then navigates. The shared flags isLoad,
 * isVisiable and isFirstLoadHandled let the ad callback and the agree button start the fast path
 * just once, whichever comes first.
 */
package smart

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.AlphaAnimation
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ActivitySplashBinding
import com.cleaner.myadlibrary.listener.AdStateListener
import com.cleaner.myadlibrary.manager.AdManager
import com.cleaner.myadlibrary.model.ad.MyAdModel
import ma.AdStatusManager
import utils.Preference
import utils.PushUtil

class SplashActivity : BaseActivity<SplashViewModel, ActivitySplashBinding>() {

    private var valueAnimator1: ValueAnimator? = null
    private var valueAnimator2: ValueAnimator? = null
    private var alphaAnimation: AlphaAnimation? = null

    /**
     * Duration in ms of the slow path. Progress runs 0..10000, so 100 units equal one percent.
     */
    private val firstDuration = 10000

    private var isVisiable = false
    private var isLoad = false
    /**
     * Set once the fast path begins, so a later ad load, the agree button or start cannot trigger
     * it again.
     */
    private var isFirstLoadHandled = false

    /**
     * True only when consent was given in this session; it gates the splash-ad analytics events.
     */
    private var isNewUser = false
    /**
     * Stored through Preference under this key, so once it is true, later launches skip the
     * consent layout.
     */
    private var isAgreePrivacy by Preference("is_agree_privacy", false)
    private var curPosition = 0

    private var startTime = 0L

    override fun enableNetworkTip(): Boolean {
        return false
    }

    override fun initView() {
        firebaseAnalytics.logEvent("view_splash", firebaseParam)
        showFirebaseLog("view_splash")

        // Matches the animators' 0..10000 range: a value of 5000 shows half a bar and "50%".
        v.progressBar.max = 10000

        PushUtil.init()

        startTime = System.currentTimeMillis()

        // Any extras are logged as a notification click; getInt returns 0 when "id" is absent.
        if (intent.extras != null) {
            val bundle = intent.extras
            val id = bundle!!.getInt("id")
            firebaseParam.putString("id", id.toString())
            firebaseAnalytics.logEvent("click_notification", firebaseParam)
        }

        var spannableString =
            SpannableString(getString(R.string.privacy_content8))
        val colorSpan: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor("#2196f3"))
        val underlineSpan = UnderlineSpan()
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(mContext, PrivacyDetailActivity::class.java))
            }
        }
        // The three spans cover the last N characters, where N is the length of privacy_content9,
        // so privacy_content8 must end with that text. For example, a 40-character text with a
        // 14-character link is styled on 26..40.
        spannableString.setSpan(
            clickableSpan,
            spannableString.length - getString(R.string.privacy_content9).length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            colorSpan,
            spannableString.length - getString(R.string.privacy_content9).length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            underlineSpan,
            spannableString.length - getString(R.string.privacy_content9).length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        v.tvContent.setText(spannableString)
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        v.tvContent.movementMethod = LinkMovementMethod.getInstance()


        v.btnAgree.setOnClickListener {
            firebaseAnalytics.logEvent("click_button_privacy", firebaseParam)
            showFirebaseLog("click_button_privacy")
            isAgreePrivacy = true
            isVisiable = true
            isNewUser = true
            v.lottie.playAnimation()
            v.layProgress.visibility = View.VISIBLE
            v.layPolicy.visibility = View.GONE
            // If an interstitial already loaded while the consent layout was up, go straight to
            // the fast path; otherwise run the slow bar.
            if (isLoad) {
                isFirstLoadHandled = true
                progressFast()
            } else {
                progressStart()
            }
        }
    }


    override fun initObserve() {
        super.initObserve()
    }

    override fun start() {
        if (!isAgreePrivacy) {
            isVisiable = false
            v.layProgress.visibility = View.GONE
            v.layPolicy.visibility = View.VISIBLE
        } else {
            isVisiable = true
            v.lottie.playAnimation()
            v.layProgress.visibility = View.VISIBLE
            v.layPolicy.visibility = View.GONE
            // Stops a second call to start from restarting the slow animator after the fast path
            // has begun.
            if (!isFirstLoadHandled) {
                progressStart()
            }
        }
        // The listener is removed again in onDestroy.
        AdManager.initAdManager(this, adStateListener)
        AdStatusManager.initListener()
    }

    private fun progressStart() {
        valueAnimator1 = ValueAnimator.ofInt(0, 10000).setDuration(firstDuration.toLong())
        valueAnimator1?.addUpdateListener { animator ->
            curPosition = animator.animatedValue as Int
            // Integer division: a value of 2549 shows "25%".
            v.tvProgress.text = "${curPosition / 100}%"
            v.progressBar.progress = curPosition
            // Reaching the end with no ad loaded navigates directly, tagged "2".
            if (curPosition >= 10000) {
                toNext("2")
            }
        }
        valueAnimator1?.start()
    }

    private fun progressFast() {
        // Cancelling the slow animator keeps it from calling toNext. The fast bar resumes from
        // curPosition, for example 3000 to 10000 over 1000 ms.
        valueAnimator1?.cancel()

        valueAnimator2 = ValueAnimator.ofInt(curPosition, 10000).setDuration(1000)
        valueAnimator2?.addUpdateListener { animator ->
            curPosition = animator.animatedValue as Int
            v.progressBar.progress = curPosition
            v.tvProgress.text = "${curPosition / 100}%"
            // The end of the fast path shows the ad instead of navigating. Cancelling stops any
            // further frame from requesting it again.
            if (curPosition >= 10000) {
                valueAnimator2?.cancel()
                AdManager.showInterAd("inter_splash", this, "interSplash")
                // Whole seconds since initView, for example 3500 ms gives 3.
                val loadTime = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                firebaseParam.putInt("inter_load_suc_time", loadTime)
                if (isNewUser) {
                    firebaseAnalytics.logEvent("inter_show_splash", firebaseParam)
                    showFirebaseLog("inter_show_splash loadtime$loadTime")
                }
                AdManager.checkAllHighOverdue()
            }
        }
        valueAnimator2?.start()
    }

    /**
     * Finishing the activity keeps back navigation from returning to the splash. Callers pass "1"
     * after the ad and "2" after the slow timeout.
     */
    fun toNext(type: String) {
        startActivity(Intent(mContext, MainActivity2::class.java))
        finish()
    }

    private val adStateListener: AdStateListener =
        object : AdStateListener() {
            override fun adHasLoaded(adModel: MyAdModel) {
                super.adHasLoaded(adModel)
                // only interstitial ads (type 1) drive the splash progress
                if (adModel.adInfo.adType != 1) return
                isLoad = true
                // Before consent is given, only isLoad is recorded, and the agree button picks it
                // up later.
                if (!isFirstLoadHandled && isVisiable) {
                    isFirstLoadHandled = true
                    progressFast()
                }
            }

            override fun onInterAdClosed(curAdModel: MyAdModel) {
                if (isNewUser) {
                    firebaseAnalytics.logEvent("inter_splash_closed", firebaseParam)
                    showFirebaseLog("inter_splash_closed")
                }
                super.onInterAdClosed(curAdModel)
            }

            // This is where the fast path navigates, once the interstitial is done.
            override fun onInterAdDisplayFinished() {
                super.onInterAdDisplayFinished()
                toNext("1")
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.removeStateListener(adStateListener)
        // A running progress animator would otherwise still reach toNext and open the main screen.
        valueAnimator1?.cancel()
        valueAnimator2?.cancel()
    }

    override fun useEventBus(): Boolean {
        return false
    }

}
