/*
 * Tells DiffUtil how to match paged media entries between two lists. Each check compares only
 * entries of the same kind, meaning two tiles or two separators; a tile compared with a separator
 * always gives false. areItemsTheSame uses full equality of the entries. areContentsTheSame
 * compares only the entity id for tiles and the title for separators.
 */
package view.media.adapters

import androidx.recyclerview.widget.DiffUtil
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaSeparator
import view.media.dto.MediaListItem

class MediaItemDiffCallback : DiffUtil.ItemCallback<MediaListItem>() {

    override fun areItemsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
        return if (oldItem is ViewMediaItem && newItem is ViewMediaItem) {
            oldItem == newItem
        } else if (oldItem is ViewMediaSeparator && newItem is ViewMediaSeparator) {
            oldItem == newItem
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: MediaListItem, newItem: MediaListItem): Boolean {
        return if (oldItem is ViewMediaItem && newItem is ViewMediaItem) {
            oldItem.entity.id == newItem.entity.id
        } else if (oldItem is ViewMediaSeparator && newItem is ViewMediaSeparator) {
            oldItem.title == newItem.title
        } else {
            false
        }
    }

    companion object {
        /**
         * A shared instance, safe to share because the class has no fields; it is passed to the
         * adapter's superclass constructor.
         */
        val DIFF_CALLBACK = MediaItemDiffCallback()
    }
}
