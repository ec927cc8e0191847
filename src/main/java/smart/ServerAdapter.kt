/*
 * Binds one VpnModel to a server row: its name, a flag from countryCode, a check mark when
 * isConnected, and the ping delay colored by range.
 */
package smart

import android.content.Context
import android.view.View
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ItemServerBinding
import utils.LocaleUtils

class ServerAdapter(context: Context, list: ArrayList<VpnModel>) :
    BaseAdapter<ItemServerBinding, VpnModel>(context, list) {
    override fun convert(v: ItemServerBinding, t: VpnModel, position: Int) {
        v.tvCountry.text = t.serverName
        // A delay of 0 means no ping result yet, and INVISIBLE keeps the row's space.
        if (t.delay == 0L) {
            v.tvDelay.visibility = View.INVISIBLE
        } else {
            val delay=t.delay
            v.tvDelay.visibility = View.VISIBLE
            // Up to 300 ms shows green, 301 to 600 teal and 601 or more deep orange, so 450 fails
            // this test, passes the next and shows teal.
            if (delay<=300){
                v.tvDelay.setTextColor( App.context.getColorStateList(R.color.Green))
            }else if (301<=delay&&delay<601){
                v.tvDelay.setTextColor( App.context.getColorStateList(R.color.Teal))
            }else if (delay>=601){
                v.tvDelay.setTextColor( App.context.getColorStateList(R.color.Deep_Orange))
            }
            v.tvDelay.text = "${delay}ms"
        }
        v.ivCountry.setImageResource(LocaleUtils.getNationalFlag(t.countryCode))
        v.ivChecked.setImageResource(if (t.isConnected) R.mipmap.ic_checked else R.mipmap.ic_un_checked)
    }

}
