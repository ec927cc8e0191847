package smart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Row holder of BaseAdapter: v is the row's binding, cast back to its own type in convert.
 */
class BaseViewHolder(val v: ViewBinding, itemView: View) : RecyclerView.ViewHolder(itemView)
