/*
 * Routes a popup menu choice to the action receiver for one item. The kind code chosen at
 * construction selects the branch: 0 for public links, 1 for favorites and any other value for
 * file rows. The receiver and item are cast to that branch's types. Each branch matches the chosen
 * menu id against its own set and calls one action with the item's entity, then returns true. For
 * an id it does not know, it returns false, so the click is not consumed.
 */
package app.links.ui

import android.view.MenuItem
import android.widget.PopupMenu
import app.files.list.FileItemListener
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.favorites.view.FavoritesItemActions
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import com.elrovel.features.files.view.dto.ViewFileDTO
import com.elrovel.features.more.public_links.view.PublicLinkActions
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO

public class ItemMenuClickListener(
    listener: Any,
    kind: Int,
    item: Any,
) : PopupMenu.OnMenuItemClickListener {

    /**
     * Held as Any; its real type is fixed by kind and is checked only when a menu item is clicked.
     */
    public val listener: Any
    public val kind: Int
    public val item: Any

    /**
     * The clicked MenuItem parameter shadows the stored item field, which is why the field is read
     * through this.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean
    {
        // The same menu id can reach different actions depending on kind: 2131361866 calls
        // editPublicLink for kind 0, returns false for kind 1 and calls onEdit for any other kind.
        return when (this.kind) {
            0 -> onPublicLinkMenuItemClick(
                this.listener as PublicLinkActions,
                this.item as ViewPublicLinkDTO,
                item,
            )

            1 -> onFavoriteMenuItemClick(
                this.listener as FavoritesItemActions,
                this.item as ViewFavoritesDTO,
                item,
            )

            else -> onFileMenuItemClick(
                this.listener as FileItemListener,
                this.item as ViewFileDTO,
                item,
            )
        }
    }

    init {
        this.listener = listener
        this.kind = kind
        this.item = item
    }

    private companion object {
        private fun onFileMenuItemClick(
            listener: FileItemListener,
            item: ViewFileDTO,
            menuItem: MenuItem,
        ): Boolean {
            when (menuItem.itemId) {
                2131361858 -> listener.onCopyLink(item.entity)
                2131361862 -> listener.onDelete(item.entity)
                2131361865 -> listener.onSaveCopy(item.entity)
                2131361866 -> listener.onEdit(item.entity)
                2131361880 -> listener.onFavorite(item.entity)
                2131361892 -> listener.onOpenWith(item.entity)
                2131361896 -> listener.onRename(item.entity)
                2131361897 -> listener.onRemoveFavorite(item.entity)
                2131361898 -> listener.onRemove(item.entity)
                2131361899 -> listener.onSharePublicLink(item.entity)
                2131361901 -> listener.onShare(item.entity)
                2131361910 -> listener.onStopShare(item.entity)
                else -> return false
            }
            return true
        }

        /**
         * Public link actions receive the item's entity, not the view DTO, so they see none of its
         * display fields such as name or dates.
         */
        private fun onPublicLinkMenuItemClick(
            listener: PublicLinkActions,
            item: ViewPublicLinkDTO,
            it: MenuItem,
        ): Boolean {
            when (it.getItemId()) {
                2131361858 -> listener.copyLinkToClipboard(item.entity)
                2131361866 -> listener.editPublicLink(item.entity)
                2131361891 -> listener.openLinkInBrowser(item.entity)
                2131361898 -> listener.removePublicLink(item.entity)
                else -> return false
            }
            return true
        }

        private fun onFavoriteMenuItemClick(
            listener: FavoritesItemActions,
            item: ViewFavoritesDTO,
            it: MenuItem,
        ): Boolean {
            // Favorites handle only two ids; every other id, including ones the other branches
            // accept, returns false.
            when (it.getItemId()) {
                2131361890 -> listener.onOpenFileLocation(item.entity)
                2131361897 -> listener.onRemoveFavorite(item.entity)
                else -> return false
            }
            return true
        }
    }
}

// The file-row actions under the names the file branch calls; the comments name the menu ids
// (res/values/public.xml).
private fun FileItemListener.onCopyLink(file: EntityFile) = copyPublicLinkToClipboard(file) // action_copy
private fun FileItemListener.onDelete(file: EntityFile) = remove(file) // action_delete
private fun FileItemListener.onSaveCopy(file: EntityFile) = saveCopy(file) // action_download
private fun FileItemListener.onEdit(file: EntityFile) = updatePublicLink(file) // action_edit
private fun FileItemListener.onFavorite(file: EntityFile) = markAsFavorite(file) // action_favorite
private fun FileItemListener.onOpenWith(file: EntityFile) = openWith(file) // action_open_with
private fun FileItemListener.onRename(file: EntityFile) = rename(file) // action_rename
private fun FileItemListener.onRemoveFavorite(file: EntityFile) = removeFavorite(file) // action_remove_favorite
/**
 * onRemove and onStopShare both forward to removePublicLink, so menu ids 2131361898 and 2131361910
 * end in the same call.
 */
private fun FileItemListener.onRemove(file: EntityFile) = removePublicLink(file) // action_remove
private fun FileItemListener.onSharePublicLink(file: EntityFile) = sharePublicLink(file) // action_restore
private fun FileItemListener.onShare(file: EntityFile) = createPublicLink(file) // action_share
private fun FileItemListener.onStopShare(file: EntityFile) = removePublicLink(file) // action_stop_share
