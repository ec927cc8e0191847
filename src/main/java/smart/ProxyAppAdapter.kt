/*
 * Binds each ProxyAppModel to a row that shows the app name, the app icon loaded through Glide
 * from PackageManager, and a checkbox for isProxy. A checkbox change is passed to
 * itemCheckedListener together with the row position.
 */
package smart

import android.content.Context
import android.content.pm.PackageManager
import com.app.smartvpn.R
import com.app.smartvpn.databinding.ItemProxyAppBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ProxyAppAdapter(
    context: Context, list: ArrayList<ProxyAppModel>
) : BaseAdapter<ItemProxyAppBinding, ProxyAppModel>(context, list) {

    override fun convert(v: ItemProxyAppBinding, t: ProxyAppModel, position: Int) {
        v.tvName.text = t.appName
        // The old binding's listener would fire for its own position when the row is recycled.
        v.cbChecked.setOnCheckedChangeListener(null)
        v.cbChecked.isChecked = t.isProxy

        // getApplicationIcon throws NameNotFoundException for a package that is no longer
        // installed; the error is only printed, and the icon view is left as it was.
        try {
            Glide.with(mContext)
                .load(mContext.packageManager.getApplicationIcon(t.appPackageName))
                //可以添加一个请求占位图
                .placeholder(R.mipmap.logo)
                //磁盘缓存策略
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(v.ivIcon)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Registered after isChecked is set, so binding the stored state does not report a change.
        v.cbChecked.setOnCheckedChangeListener { _, isChecked ->
            itemCheckedListener?.invoke(position, isChecked)
        }

    }

    /**
     * Stays null until setItemCheckedListener is called, and checkbox changes go nowhere until
     * then.
     */
    private var itemCheckedListener: ((position: Int, isChecked: Boolean) -> Unit)? = null

    fun setItemCheckedListener(listener: ((position: Int, isChecked: Boolean) -> Unit)) {
        this.itemCheckedListener = listener
    }
}
