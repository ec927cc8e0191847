/*
 * Starts the feedback, share and store-rating flows that leave the app through intents. toRate
 * shows a rating dialog. Low ratings open a text popup whose callback is this object, so the typed
 * text reaches sendEmailContext, which passes it to toFeedback to compose a mailto message. High
 * ratings open the store listing. Failed email or store launches are caught and reported through
 * ToastUtil.
 */
package utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import com.app.smartvpn.R
import com.lxj.xpopup.XPopup

import smart.App
import smart.EventUtil

import widget.CustomEditTextBottomPopup
import widget.OnCallBack

object VpnUtil : OnCallBack {
    /**
     * 打开邮箱
     */
    fun toFeedback(context: Context, content2: String, bundle: Bundle) {
        // Bundle.getString gives null for an absent key, and the templates below then write the
        // text "null".
        val device = bundle.getString("device")
        val androidVersion = bundle.getString("android_version")
        val countryCode = bundle.getString("country_code")
        val systemLanguage = bundle.getString("system_language")

        val contentStr = StringBuilder()
        contentStr.append("\n\n\n\n")
        contentStr.append("device: $device")
        contentStr.append("\n")
        contentStr.append("androidVersion: $androidVersion")
        contentStr.append("\n")
        contentStr.append("countryCode: $countryCode")
        contentStr.append("\n")
        contentStr.append("systemLanguage: $systemLanguage")
        contentStr.append("\n")
        contentStr.append(content2)

        val subject = context.getString(R.string.app_name) + "2.2.0Feedback"
        try {
            // Uri.encode escapes spaces and line breaks so the subject and multi-line body stay
            // intact as mailto query values; ACTION_SENDTO with a mailto URI targets mail handlers
            // only.
            val data = Uri.parse("mailto:" + "support@feedback.example" + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(contentStr.toString()))
            val intent1 = Intent(Intent.ACTION_SENDTO, data)
            // NEW_TASK lets this start from the application context that sendEmailContext passes.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent1);
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast("No email app in your phone!")
        }
    }

    /**
     * 分享地址
     */
    fun toShare(context: Context) {
        val packageName = context.packageName
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(
                Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id="
                + packageName
        )
        intent.type = "text/plain"
        // No NEW_TASK flag is set here, so the caller's context must be able to start an activity
        // on its own.
        context.startActivity(intent)
    }

    /**
     * 去应用市场评论
     */
    fun toRate(context: Context) {
        // The flag is saved before the dialog appears, so it stays set even if the user closes the
        // dialog without rating.
        MMKVUtil.saveBoolean("MMKV_KEY_IS_RATING_SHOWED", true)
        // Written by the rating listener and read by the confirm click, which links the two
        // callbacks.
        var ratingNum = 0.0f
        val ratingView = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null, false)
        val dialog = AlertDialog.Builder(context)
            .setView(ratingView)
            .create()
        ratingView.findViewById<TextView>(R.id.tv_confirm).apply {
            ratingView.findViewById<RatingBar>(R.id.rating)
                .setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    ratingNum = rating
                    if (ratingNum <= 0) {
                        visibility = View.INVISIBLE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
            setOnClickListener {
                // For example, 3.5 stars opens the feedback popup, while 4.0 or more goes to the
                // store.
                if (ratingNum < 4) {
                    XPopup.Builder(context).autoOpenSoftInput(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(CustomEditTextBottomPopup(context, this@VpnUtil))
                        .show()
                } else {
                    val packageName = context.packageName
                    try {
                        if (TextUtils.isEmpty(packageName)) {
                            return@setOnClickListener
                        }
                        val uri = Uri.parse("market://details?id=$packageName")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Pinning the intent to the Play Store package makes the launch fail on
                        // devices without it, which the catch reports.
                        intent.setPackage("com.android.vending")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.showToast("No app in your phone!")
                    }
                }
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    override fun sendEmailContext(content: String?) {
        // Null text from the popup sends nothing; the mail is then composed with the application
        // context rather than the dialog's.
        if (content != null) {
            toFeedback(App.context, content, EventUtil.getBundle())
        }
    }
}
