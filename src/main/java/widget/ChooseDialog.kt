/*
 * Builds a two-button choice dialog from the dialog_choose layout, shown inside a MaterialDialog
 * with a transparent background. The constructor inflates the view, sets the message and button
 * labels from string resource ids and stores the callbacks. show() must come before dismiss() or
 * any button tap, because the dialog field is assigned only there.
 */
package widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.app.smartvpn.R

class ChooseDialog(
    val context:Context
    , title:Int = R.string.cancel
    , left:Int = R.string.cancel
    , right:Int = R.string.confirm
    , leftClick: (View) -> Unit, rightClick: (View) -> Unit

) {

    private var leftClick : ((View) -> Unit)? = null
    private var rightClick : ((View) -> Unit)? = null


    private lateinit var root : View

    private lateinit var builder: MaterialDialog.Builder
    private lateinit var dialog: MaterialDialog
    private lateinit var tvContent: TextView
    private lateinit var tvLeft: TextView
    private lateinit var tvRight: TextView


    init {
        initViews(context,title,left,right,leftClick,rightClick)
    }

    private fun initViews(context: Context,title:Int = R.string.cancel,left:Int = R.string.cancel,right:Int = R.string.confirm,leftClick:(View)->Unit,rightClick:(View)->Unit){
        val inflater = LayoutInflater.from(context)
        root = inflater.inflate(R.layout.dialog_choose,null)
        builder = MaterialDialog.Builder(context)
        builder.backgroundColorRes(R.color.tran)
        // Passing false places the inflated view without wrapping it in a scroll view.
        builder.customView(root,false)

        this.leftClick = leftClick
        this.rightClick = rightClick
        tvContent = root.findViewById(R.id.tv_content)
        tvLeft = root.findViewById(R.id.tv_left)
        tvRight =root.findViewById(R.id.tv_right)

        tvContent.setText(title)
        tvLeft.setText(left)
        tvRight.setText(right)

        // Each button runs its callback first and then dismisses, so the callback still sees the
        // dialog open.
        tvLeft.setOnClickListener {
            this@ChooseDialog.leftClick?.invoke(it)
            dismiss()
        }
        tvRight.setOnClickListener {
            this@ChooseDialog.rightClick?.invoke(it)
            dismiss()
        }
    }

    fun show(){
        // Every call builds a fresh dialog from the same builder and replaces the field, so
        // dismiss() closes only the most recent one.
        dialog = builder.build()
        dialog.show()
    }

    fun dismiss(){
        dialog.dismiss()
    }
}
