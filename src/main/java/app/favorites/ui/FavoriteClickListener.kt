package app.favorites.ui

import app.extensions.FavoriteFlags
import com.elrovel.features.favorites.view.FavoritesItemActions
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import android.view.View

// mode 0: menu button opens the popup menu; any other mode: item click opens the entity
internal class FavoriteClickListener(
    private val holder: FavoriteViewHolder,
    private val itemLookup: (index: Int) -> ViewFavoritesDTO,
    private val listener: FavoritesItemActions,
    private val mode: Int
) : View.OnClickListener {
    /**
     * The position is read on each click rather than stored, so a recycled holder acts on the row
     * it currently shows.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // -1 means the holder has no adapter position
                if (holder.bindingAdapterPosition != -1) {
                    val ctx = holder.itemView.context
                    FavoriteViewHolder.showMenu(
                        ctx,
                        view,
                        itemLookup(holder.bindingAdapterPosition),
                        listener
                    )
                }
            }
            else -> {
                if (holder.bindingAdapterPosition != -1) {
                    itemLookup(holder.bindingAdapterPosition).entity.let {
                        // A row whose flags are not openable does nothing when clicked.
                        if (FavoriteFlags.isOpenable(it.flags)) {
                            listener.onOpenFile(it)
                        }
                    }

                }
            }
        }
    }
}

/** A favorite opens unless the server marks it deleted. */
private fun FavoriteFlags.isOpenable(flags: Int): Boolean = !isDeleted(flags)
