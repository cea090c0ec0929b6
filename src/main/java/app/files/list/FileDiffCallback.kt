/*
 * Tells the paging list how to diff file rows: rows match by entity id, count as unchanged only
 * when the whole DTO is equal, and otherwise yield a Bundle naming the changed fields.
 */
package app.files.list

import android.os.Bundle
import com.elrovel.features.files.view.dto.ViewFileDTO
import app.extensions.FavoriteFlags
import app.fileicons.FileIcons
import androidx.recyclerview.widget.DiffUtil

object FileDiffCallback : DiffUtil.ItemCallback<ViewFileDTO>() {
    override fun areItemsTheSame(oldItem: ViewFileDTO, newItem: ViewFileDTO): Boolean {
        return oldItem.entity.id == newItem.entity.id
    }

    override fun areContentsTheSame(oldItem: ViewFileDTO, newItem: ViewFileDTO): Boolean {
        return oldItem == newItem
    }

    /**
     * DiffUtil calls this only for rows that match by id but differ in content. Keys carry new
     * values, but the adapter checks only whether each key is present and rebinds from the item;
     * returning null when no tracked field changed leads to a full bind.
     */
    override fun getChangePayload(oldItem: ViewFileDTO, newItem: ViewFileDTO): Any? {
        val payload = Bundle(0)

        if (oldItem.entity.flags != newItem.entity.flags) {
            payload.putInt("File_Flags", newItem.entity.flags)
        }
        if (oldItem.entity.permission != newItem.entity.permission) {
            payload.putParcelable("File_Permission", newItem.entity.permission)
        }
        if (oldItem.name != newItem.name) {
            payload.putString("File_Name", newItem.name)
        }
        if (oldItem.dateTime != newItem.dateTime) {
            payload.putString("File_Date", newItem.dateTime)
        }
        if (oldItem.fileSize != newItem.fileSize) {
            payload.putString("File_Size", newItem.fileSize)
        }
        if (FavoriteFlags.hasThumbnail(oldItem.entity.flags) != FavoriteFlags.hasThumbnail(newItem.entity.flags)) {
            payload.putBoolean("File_Thumb", FavoriteFlags.hasThumbnail(newItem.entity.flags))
        }
        // A change of category from the entity name sets File_Thumb to true even when the
        // thumbnail flag is the same. It also overwrites a false written just above, so the icon
        // is redrawn.
        if (FileIcons.getFileCategory(oldItem.entity.name) != FileIcons.getFileCategory(newItem.entity.name)) {
            payload.putBoolean("File_Thumb", true)
        }

        return if (payload.isEmpty) null else payload
    }
}
