/*
 * Opens the same file action menu as FileClickListener on a long press of the row, resolving the
 * item from the holder's current adapter position.
 */
package app.files.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elrovel.features.files.view.dto.ViewFileDTO

import config.ConfigurationData

class FileLongClickListener(
    private val holder: FileViewHolder,
    private val getItem: (Int) -> ViewFileDTO?,
    private val policy: ConfigurationData?,
    private val listener: FileItemListener,
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // Nothing is shown while the holder has no position or the lookup yields no item.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            getItem(holder.bindingAdapterPosition)?.let { dto ->
                val ctx = holder.itemView.context
                // The policy the adapter holds now: it may arrive after this row was built.
                FileViewHolder.showFileMenu(ctx, v, dto, (holder.bindingAdapter as? FileListAdapter)?.selectionState ?: policy, listener)
            }
        }
        // Returning true marks the long press as consumed, even when no menu appeared.
        return true
    }

}
