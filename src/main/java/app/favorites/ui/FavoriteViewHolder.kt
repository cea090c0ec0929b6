/*
 * Binds a favorites list row to its click behaviour and builds that row's popup menu. The holder
 * attaches a menu-button listener, a long-click listener and a row click listener once, at
 * construction. Each listener looks up its item through itemLookup using the holder's adapter
 * position at click time. The menu-button path ends in showMenu, which inflates a themed
 * PopupMenu, sends selections to ItemMenuClickListener, drops the open-parent entry when needed
 * and enables icons before showing it.
 */
package app.favorites.ui

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.PopupMenu
import app.extensions.DimensionUtil
import app.links.ui.ItemLongClickListener
import app.links.ui.ItemMenuClickListener
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.features.favorites.view.FavoritesItemActions
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import databinding.FavoriteItemBinding
import compat.PopupMenuHelper
import androidx.appcompat.view.ContextThemeWrapper

class FavoriteViewHolder(
    val binding: FavoriteItemBinding, listener: FavoritesItemActions,
    itemLookup: (index: Int) -> ViewFavoritesDTO
) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        with(binding) {
            // In mode 0, FavoriteClickListener calls showMenu for the clicked item; the row
            // listener below uses mode 1 and opens the entity unless its flags mark it deleted.
            menuButton.setOnClickListener(
                FavoriteClickListener(
                    this@FavoriteViewHolder,
                    itemLookup,
                    listener,
                    0
                )
            )
            root.setOnLongClickListener(
                ItemLongClickListener(
                    this@FavoriteViewHolder,
                    itemLookup,
                    listener,
                    1
                )
            )
            root.setOnClickListener(
                FavoriteClickListener(
                    this@FavoriteViewHolder,
                    itemLookup,
                    listener,
                    1
                )
            )
        }
    }

    companion object {
        fun showMenu(
            ctx: Context,
            view: View,
            favorite: ViewFavoritesDTO,
            listener: FavoritesItemActions
        ) {
            // themed context for the popup menu
            val wrapper = ContextThemeWrapper(ctx, 2132017602)
            val popupMenu = PopupMenu(wrapper, view)
            popupMenu.setOnMenuItemClickListener(ItemMenuClickListener(listener, 1, favorite))
            // favorites item menu
            popupMenu.inflate(2131689475)

            with(popupMenu) {
                // A favorite whose parentId is null or empty gets no open-parent entry.
                if (favorite.entity.parentId.isNullOrEmpty()) {
                    menu.removeItem(com.elrovel.R.id.favorites_open_parent)
                }
            }

            if (Build.VERSION.SDK_INT >= 29) {
                PopupMenuHelper.enableIcons(popupMenu)
            } else {
                DimensionUtil.enableIcons(popupMenu)
            }

            popupMenu.show()
        }
    }
}
