package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import model.MoreItem

/**
 * The More screen's list: one row (icon + title) per [MoreItem]; a tap hands the item to
 * [wantsToOpenCallback]. Changing [items] does not notify the adapter; callers dispatch a diff.
 */
class MoreAdapter(
    context: Context,
    var items: List<Any>,
    private val wantsToOpenCallback: (MoreItem) -> Unit
) : RecyclerView.Adapter<MoreAdapter.MoreViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /** The rows shown now (the list diffs read the old list from here). */
    val entries: List<Any> get() = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreViewHolder =
        MoreViewHolder(inflater.inflate(R.layout.item_more, parent, false))

    override fun onBindViewHolder(holder: MoreViewHolder, position: Int) {
        val item = items[position] as MoreItem
        holder.icon.setImageResource(item.iconRes)
        holder.title.text = item.title
        holder.itemView.setOnClickListener { wantsToOpenCallback(item) }
    }

    class MoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.icon)
        val title: TextView = view.requireViewById(R.id.title)
    }
}
