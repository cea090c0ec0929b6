/*
 * Routes a tap on a list row to a listener, choosing the branch by the type code given at
 * construction. Each branch casts the holder and listener to the classes that type expects and
 * ignores the tap while adapterPosition is -1 (RecyclerView's NO_POSITION). It then reads the
 * row's item through getItem and passes on its entity, or for type 1 the item itself.
 */
package view.adapters

import android.view.View
import app.files.list.BaseFileViewHolder
import app.files.list.FileItemListener
import app.files.list.FileViewHolder
import app.files.list.FolderListener
import app.links.ui.PublicLinkViewHolder
import com.elrovel.features.files.view.dto.ViewFileDTO
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import com.elrovel.features.media.media_content.view.MediaFileOpener
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem
import com.elrovel.features.more.computer_backup.view.BackupClientOpener
import com.elrovel.features.more.computer_backup.view.dto.ViewBackupClientDTO
import com.elrovel.features.more.public_links.view.PublicLinkActions
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import view.media.adapters.MediaItemViewHolder
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val getItem: (Int) -> Any?,
    private val listener: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // A type code that does not match the holder and listener passed in makes these
                // casts throw ClassCastException.
                holder as BackupClientViewHolder
                listener as BackupClientOpener
                if (holder.adapterPosition == -1) return
                // Here and in type 3 the cast is non-null, so a null item throws; types 1, 2 and 4
                // skip a null item.
                val item = getItem(holder.adapterPosition) as ViewBackupClientDTO
                listener.openBackupClient(item.entity)
            }
            1 -> {
                holder as PublicLinkViewHolder
                listener as PublicLinkActions
                if (holder.adapterPosition != -1) {
                    // Type 1 opens a popup menu anchored at the clicked view, so v must be
                    // non-null.
                    val item = getItem(holder.adapterPosition) as ViewPublicLinkDTO?
                    if (item != null) PublicLinkViewHolder.showMenu(holder.itemView.context, v!!, item, listener)
                }
            }
            2 -> {
                holder as FileViewHolder
                listener as FileItemListener
                if (holder.adapterPosition != -1) {
                    val item = getItem(holder.adapterPosition) as ViewFileDTO?
                    if (item != null) listener.onFileClicked(item.entity)
                }
            }
            3 -> {
                holder as BaseFileViewHolder
                listener as FolderListener
                if (holder.adapterPosition != -1) {
                    val item = getItem(holder.adapterPosition) as ViewRootFolderDTO
                    listener.onFolderClicked(item.entity)
                }
            }
            4 -> {
                holder as MediaItemViewHolder
                listener as MediaFileOpener
                if (holder.adapterPosition != -1) {
                    val item = getItem(holder.adapterPosition) as ViewMediaItem?
                    if (item != null) listener.openFile(item.entity)
                }
            }
            else -> {
                holder as MediaItemViewHolder
                listener as MediaFileOpener
                if (holder.adapterPosition != -1) {
                    val item = getItem(holder.adapterPosition) as ViewMediaItem?
                    if (item != null) listener.openFile(item.entity)
                }
            }
        }
    }
}
