/*
 * Tells the paging diff how to compare files: rows with the same id are the same item, and they
 * are rebound only when equals reports different contents.
 */
package files.adapter

import androidx.recyclerview.widget.DiffUtil
import com.elrovel.features.files.domain.entity.EntityFile

object FileDiffCallback : DiffUtil.ItemCallback<EntityFile>() {
    override fun areItemsTheSame(oldItem: EntityFile, newItem: EntityFile): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: EntityFile, newItem: EntityFile): Boolean {
        return oldItem.equals(newItem)
    }
}
