/*
 * Turns a long press on a list row into the popup menu for the item now bound there. A kind of 0
 * takes the public link path, and any other kind takes the favorite path; each path casts the
 * stored holder and receiver to its own types. Both paths read the holder's position at press
 * time, not at construction. They look the item up through the stored getter and pass it to the
 * matching view holder's showMenu.
 */
package app.links.ui

import android.content.Context
import android.view.View
import app.favorites.ui.FavoriteViewHolder
import com.elrovel.features.favorites.view.FavoritesItemActions
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import com.elrovel.features.more.public_links.view.PublicLinkActions
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import androidx.recyclerview.widget.RecyclerView

public class ItemLongClickListener(
    holder: RecyclerView.ViewHolder,
    itemGetter: (Int) -> Any?,
    listener: Any,
    kind: Int,
) : View.OnLongClickListener {

    public val holder: RecyclerView.ViewHolder
    public val itemGetter: (Int) -> Any?
    public val listener: Any
    public val kind: Int

    override fun onLongClick(v: View): Boolean
    {
        // These casts throw ClassCastException if kind does not match the holder and receiver
        // passed at construction, for example kind 0 with a FavoriteViewHolder.
        when (this.kind) {
            0 -> showPublicLinkMenu(
                this.holder as PublicLinkViewHolder,
                this.itemGetter,
                this.listener as PublicLinkActions,
                v,
            )

            else -> showFavoriteMenu(
                this.holder as FavoriteViewHolder,
                this.itemGetter,
                this.listener as FavoritesItemActions,
                v,
            )
        }
        // Returning true consumes the long press, so no click is performed after it.
        return true
    }

    init {
        this.holder = holder
        this.itemGetter = itemGetter
        this.listener = listener
        this.kind = kind
    }

    private companion object {
        private fun showFavoriteMenu(
            holder: FavoriteViewHolder,
            itemGetter: (Int) -> Any?,
            listener: FavoritesItemActions,
            v: View,
        ) {
            // Without this check the getter would be called with -1 for a row that has no
            // position.
            if (holder.itemPosition != -1) {
                val context: Context = holder.itemView.context
                // As in the public link path, the menu is skipped for
                // a null item.
                val item: ViewFavoritesDTO = itemGetter.invoke(holder.itemPosition) as ViewFavoritesDTO? ?: return
                FavoriteViewHolder.showMenu(context, v, item, listener)
            }
        }

        private fun showPublicLinkMenu(
            holder: PublicLinkViewHolder,
            itemGetter: (Int) -> Any?,
            listener: PublicLinkActions,
            v: View,
        ) {
            if (holder.itemPosition != -1) {
                // The nullable cast turns a missing item into null, which skips the menu; an item
                // of any other type still throws.
                val link: ViewPublicLinkDTO? = itemGetter.invoke(holder.itemPosition) as ViewPublicLinkDTO?
                if (link != null) {
                    val context: Context = holder.itemView.context
                    PublicLinkViewHolder.showMenu(context, v, link, listener)
                }
            }
        }
    }
}

/** The holder's position in its adapter, or -1 (RecyclerView.NO_POSITION) while it has none. */
private val RecyclerView.ViewHolder.itemPosition: Int
    get() = bindingAdapterPosition
