/*
 * Compares public link DTOs for paged list diffing: areItemsTheSame uses the DTOs' equals and
 * areContentsTheSame compares entity ids, with one stateless instance shared through the
 * companion.
 */
package app.links.ui

import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import androidx.recyclerview.widget.DiffUtil

public class PublicLinkDiffCallback : DiffUtil.ItemCallback<ViewPublicLinkDTO>() {

    public override fun areItemsTheSame(
        oldItem: ViewPublicLinkDTO,
        newItem: ViewPublicLinkDTO,
    ): Boolean {
        return oldItem.equals(newItem)
    }

    public override fun areContentsTheSame(
        oldItem: ViewPublicLinkDTO,
        newItem: ViewPublicLinkDTO,
    ): Boolean {
        return oldItem.entity.id == newItem.entity.id
    }

    public companion object {
        public val instance: PublicLinkDiffCallback = PublicLinkDiffCallback()
    }
}
