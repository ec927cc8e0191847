/*
 * Shows the server list in a bottom popup and hands the picked server back to MainActivity2.
 * onCreate gives the RecyclerView a vertical list and a ServerAdapter over mList. A tapped row
 * starts MainActivity2 with the action "change server" and the chosen VpnModel under the extra
 * "data", then closes the popup.
 */
package widget

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.smartvpn.R
import com.lxj.xpopup.core.BottomPopupView
import smart.MainActivity2
import smart.ServerAdapter
import smart.VpnModel

class BottomListPop(context: Context,var mList: ArrayList<VpnModel>):BottomPopupView(context) {

    var recyclerView:RecyclerView? = null
    var adapter : ServerAdapter? = null

    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.recyclerView)
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(context)
        }
        adapter = ServerAdapter(context,mList)
        recyclerView?.adapter = adapter

        // The listener's argument is used as an index into mList, the same list given to the
        // adapter.
        adapter?.setItemClickListener {
            val entity = mList[it]
            val intent = Intent(context,MainActivity2::class.java)
            intent.action = "change server"
            intent.putExtra("data",entity)
            context.startActivity(intent)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_bottom_popup
    }
}
