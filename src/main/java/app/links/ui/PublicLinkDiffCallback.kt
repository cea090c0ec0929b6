package app.links.ui

import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import recycler.DiffCallbackBase

/**
 * Item comparison rules for PublicLinkAdapter's paging diff.
 */
public class PublicLinkDiffCallback : DiffCallbackBase() {

    public override fun areItemsTheSame(
        oldItem: Any,
        newItem: Any,
    ): Boolean {
        return (oldItem as ViewPublicLinkDTO).equals(newItem as ViewPublicLinkDTO)
    }

    public override fun areContentsTheSame(
        oldItem: Any,
        newItem: Any,
    ): Boolean {
        return (oldItem as ViewPublicLinkDTO).entity.id == (newItem as ViewPublicLinkDTO).entity.id
    }

    public companion object {
        /**
         * One shared instance is handed to every PublicLinkAdapter; this class keeps no state of
         * its own.
         */
        public val instance: PublicLinkDiffCallback = PublicLinkDiffCallback()
    }
}
