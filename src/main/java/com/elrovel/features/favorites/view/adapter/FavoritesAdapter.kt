/*
 * Shows favorite files and folders as RecyclerView rows. Each holder reads its row's entry through
 * a lookup into `items`, so it always sees the current list. `onBindViewHolder` fills in the texts
 * and badges, then shows either a Glide thumbnail or a tinted icon. `onViewRecycled` cancels that
 * Glide load. `update` works out the diff on the caller's dispatcher, then swaps the list and
 * sends the changes on the main thread.
 */
package com.elrovel.features.favorites.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elrovel.R
import com.elrovel.features.favorites.view.FavoritesItemActions
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import com.elrovel.features.files.domain.entity.FilePermission
import databinding.FavoriteItemBinding
import view.adapters.ItemDiffCallback
import extensions.isFavorite
import extensions.isFolderFavorite
import extensions.isImageThumbnailFavorite
import extensions.isLockedFavorite
import extensions.isSharedFavorite
import app.extensions.loadImage
import app.fileicons.FileIcons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.favorites.ui.FavoriteViewHolder

class FavoritesAdapter(
    private val context: Context,
    items: ArrayList<ViewFavoritesDTO>,
    private val listener: FavoritesItemActions
) : RecyclerView.Adapter<FavoriteViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replaced only inside `update`, on the main thread, just before the diff results are
     * dispatched.
     */
    var items: List<ViewFavoritesDTO> = items

    /** The shown list, as ItemDiffCallback reads it. */
    val entries: List<ViewFavoritesDTO>
        get() = items

    override fun getItemCount(): Int = items.size
    /**
     * Derived from the hash of the entity id, so two ids with equal hashes give the same item id.
     */
    override fun getItemId(position: Int): Long = items[position].entity.id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val binding = FavoriteItemBinding.inflate(inflater, parent, false)
        // The lambda reads `items` when it is called, not when the holder is created, so after
        // `update` a holder gets the entry from the new list.
        return FavoriteViewHolder(binding, listener) { items[it] }
    }

    override fun onViewRecycled(holder: FavoriteViewHolder) {
        // Clears the pending or finished Glide load so a reused row cannot later show the previous
        // file's image.
        Glide.with(context).clear(holder.binding.imageFile)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val item = items[position]

        with(holder.binding) {
            nameView.text = item.name
            dateTimeView.text = item.dateTime

            // Decides only whether the size and info views are shown; the badges are set the same
            // way in both branches.
            val isFolder = item.entity.flags.isFolderFavorite()

            // Folders have no size line
            if (isFolder) {
                iconView.visibility = View.VISIBLE
                fileSizeView.visibility = View.GONE
                infoView.visibility = View.GONE
                imageViewFavorite.isVisible = item.entity.flags.isFavorite()
                imageViewShared.isVisible = item.entity.flags.isSharedFavorite()
                imageViewReadOnly.isVisible = item.entity.permission == FilePermission.ReadOnly
                imageViewLocked.isVisible = item.entity.flags.isLockedFavorite()
            } else {
                // Every visibility is set again on each bind because a recycled holder keeps
                // whatever the previous row left.
                iconView.visibility = View.VISIBLE
                fileSizeView.visibility = View.VISIBLE
                infoView.visibility = View.VISIBLE
                fileSizeView.text = item.fileSize
                imageViewFavorite.isVisible = item.entity.flags.isFavorite()
                imageViewShared.isVisible = item.entity.flags.isSharedFavorite()
                imageViewReadOnly.isVisible = item.entity.permission == FilePermission.ReadOnly
                imageViewLocked.isVisible = item.entity.flags.isLockedFavorite()
            }

            // Items flagged for a thumbnail load an image sized by `file_thumbnail_default_size`;
            // all other items get a generated icon.
            if (item.entity.flags.isImageThumbnailFavorite()) {
                loadImage(
                    context,
                    imageFile,
                    item.entity,
                    context.resources.getDimensionPixelSize(R.dimen.file_thumbnail_default_size)
                )
            } else {
                // Sets the tint on every icon bind, since a holder reused from another row keeps
                // that row's tint.
                imageFile.imageTintList = ColorStateList.valueOf(FileIcons.getFileColor(context, item.entity.name))

                val icon = if (item.entity.flags.isFolderFavorite()) {
                    FileIcons.createFolderIcon(context, context.resources.getInteger(R.integer.file_icon_size_large))
                } else {
                    FileIcons.createFileIcon(context.resources.getInteger(R.integer.file_icon_size_large), context, item.entity.name)
                }
                imageFile.setImageDrawable(icon)
            }
        }
    }

    suspend fun update(items: List<ViewFavoritesDTO>) {
        // `ItemDiffCallback` reads the old list from this adapter's `entries` and compares it with
        // the new `items`; this runs on whatever dispatcher the caller uses.
        val results = DiffUtil.calculateDiff(ItemDiffCallback(this, items, 3))
        withContext(Dispatchers.Main) {
            // Must come before `dispatchUpdatesTo`, so any rebind it triggers reads the new list.
            this@FavoritesAdapter.items = items
            results.dispatchUpdatesTo(this@FavoritesAdapter)
        }
    }
}
