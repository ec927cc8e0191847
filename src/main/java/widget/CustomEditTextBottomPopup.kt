/*
 * A centered popup that collects text and passes it to an OnCallBack. The send button rejects
 * empty input with a toast. Otherwise it hands the text to sendEmailContext and closes the popup.
 * A TextWatcher keeps the button's background and enabled state in step with whether the field is
 * empty.
 */
package widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.app.smartvpn.R
import com.lxj.xpopup.core.CenterPopupView
import utils.ToastUtil

class CustomEditTextBottomPopup(context: Context,var mCallBack: OnCallBack): CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val btnSend = findViewById<TextView>(R.id.btn_finish)
        val edComment = findViewById<EditText>(R.id.et_comment)

        // The toast branch matters while the button keeps its layout's initial state, before any
        // text has changed.
        btnSend.setOnClickListener {
            if (edComment.text.toString().isEmpty()){
                ToastUtil.showToast("Please Enter")
            }else{
                mCallBack.sendEmailContext(edComment.text.toString())
                onDismiss()
            }
        }

        edComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field itself rather than s; both hold the text as it stands after the
                // change.
                if (edComment.text.toString().isEmpty()) {
                    btnSend.setBackgroundResource(R.mipmap.btn_unsend)
                    btnSend.isEnabled = false
                } else {
                    btnSend.setBackgroundResource(R.mipmap.btn_send)
                    btnSend.isEnabled = true
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
    }
    override fun onShow() {
        super.onShow()
    }

    /**
     * The send handler calls this directly; it runs the base callback and then dismiss() to close
     * the popup.
     */
    override fun onDismiss() {
        super.onDismiss()
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_edittext_bottom_popup
    }
}
