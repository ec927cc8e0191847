/*
 * Base RecyclerView adapter that inflates each row's view binding by reflection. It hands that
 * binding, with the item and its position, to the subclass's convert. Rows come straight from
 * datas, and the click and long-click listeners receive the row's position.
 */
package smart

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseAdapter<VB : ViewBinding, T>(
    var mContext: Context,
    var datas: ArrayList<T>,
) : RecyclerView.Adapter<BaseViewHolder>() {

    abstract fun convert(v: VB, t: T, position: Int)

    private var itemClickListener: ((position: Int) -> Unit)? = null
    private var itemLongClickListener: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The binding class is taken from the subclass's first type argument and inflated reflectively
        val viewBindingType = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0]
        // The binding class must have a static inflate(LayoutInflater). The subclass must extend
        // BaseAdapter directly with concrete type arguments, or the cast to ParameterizedType
        // fails.
        val m = (viewBindingType as Class<*>).getMethod(
            "inflate",
            LayoutInflater::class.java
        )
        // The receiver is null because inflate is static.
        val binding = m.invoke(null, LayoutInflater.from(mContext)) as ViewBinding
        // Inflating without a parent leaves the view with no layout params, so each row is given
        // full width and wrap-content height here.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return BaseViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder.v as VB, datas[position], position)
        // The listener receives the row's current layout position, not the one it was bound at.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(holder.layoutPosition)
        }
        holder.itemView.setOnLongClickListener {
            itemLongClickListener?.invoke(holder.layoutPosition)
            // Returning true consumes the long press, so it does not also trigger a click.
            true
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setItemClickListener(listener: (position: Int) -> Unit) {
        itemClickListener = listener
    }

    fun setItemLongClickListener(listener: (position: Int) -> Unit) {
        itemLongClickListener = listener
    }
}
