/*
 * Builds a one-action confirmation dialog from the dialog_confirm layout inside a MaterialDialog
 * with a transparent background. The constructor inflates the view, sets the message and button
 * text from string resource ids and stores the callback. show() creates the dialog, and a tap on
 * the action button runs the callback and then dismisses.
 */
package widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.app.smartvpn.R

class ConfirmDialog(
    val context: Context
    , title: Int = R.string.cancel
    , action: Int = R.string.confirm
    , actionClick: (View) -> Unit

) {

    private var actionClick : ((View) -> Unit)? = null

    private lateinit var root : View

    private lateinit var builder: MaterialDialog.Builder
    /**
     * Assigned only in show(), so calling dismiss() before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: MaterialDialog
    private lateinit var tvContent: TextView
    private lateinit var tvConfirm: TextView

    init {
        initViews(context,title,action,actionClick)
    }
    private fun initViews(context: Context,title:Int = R.string.cancel,action:Int = R.string.confirm,actionClick:(View)->Unit){
        val inflater = LayoutInflater.from(context)
        root = inflater.inflate(R.layout.dialog_confirm,null)
        builder = MaterialDialog.Builder(context)
        builder.backgroundColorRes(R.color.tran)
        builder.customView(root,false)

        this.actionClick = actionClick
        tvContent = root.findViewById(R.id.tv_content)
        tvConfirm =root.findViewById(R.id.tv_action)

        tvContent.setText(title)
        tvConfirm.setText(action)

        // Inside this lambda, this is the ConfirmDialog, so the stored callback is the one
        // invoked.
        tvConfirm.setOnClickListener {
            this.actionClick?.invoke(it)
            dismiss()
        }
    }
    fun show(){
        dialog = builder.build()
        dialog.show()
    }
    fun dismiss(){
        dialog.dismiss()
    }
}
