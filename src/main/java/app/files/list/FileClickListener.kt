/*
 * Opens the file action menu when a row's more button is tapped, resolving the row's item by its
 * current adapter position and passing it to FileViewHolder.showFileMenu.
 */
package app.files.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elrovel.features.files.view.dto.ViewFileDTO

import config.ConfigurationData

class FileClickListener(
    private val holder: FileViewHolder,
    private val getItem: (Int) -> ViewFileDTO?,
    private val policy: ConfigurationData?,
    private val listener: FileItemListener
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A row with no bound position, or whose item lookup returns null, shows no menu.
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            getItem(holder.bindingAdapterPosition)?.let { dto ->
                val ctx = holder.itemView.context

                // The policy the adapter holds now: it may arrive after this row was built.
                FileViewHolder.showFileMenu(ctx, v, dto, (holder.bindingAdapter as? FileListAdapter)?.selectionState ?: policy, listener)
            }
        }
    }
}
