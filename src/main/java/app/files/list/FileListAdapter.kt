/*
 * Shows paged file entries as either list rows or grid cards, chosen by listType when each holder
 * is created. onCreateViewHolder inflates the layout and looks up each required child view,
 * failing fast if one is missing. Bind calls then fill the row either fully through bindItem or,
 * for list rows with a diff payload, only in the parts FileDiffCallback flagged. Placeholder
 * positions come back as null items and clear the row, and onViewRecycled cancels thumbnail loads
 * so a reused image view gets no stale picture.
 */
package app.files.list

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import app.collections.IterableUtils
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.elrovel.R
import com.elrovel.common.view.dto.ListType
import com.elrovel.common.view.utils.EllipsizingTextView
import com.elrovel.features.files.domain.entity.FilePermission
import com.elrovel.features.files.view.dto.ViewFileDTO
import config.ConfigurationData
import databinding.FileGridItemBinding
import databinding.FileListItemBinding
import app.extensions.DimensionUtil
import app.extensions.FavoriteFlags
import androidx.viewbinding.ViewBindings as ViewFinder
import app.extensions.loadImage
import app.fileicons.FileIcons

/**
 * Each holder it creates carries exactly one of the two bindings: list rows get binding and a null
 * cardBinding, grid cards the reverse, and the bind and recycle code relies on that split.
 */
class FileListAdapter(
    context: Context,
    val listener: FileItemListener,
    var listType: ListType,
    val selectable: Boolean,
    var selectionState: ConfigurationData?
) : PagingDataAdapter<ViewFileDTO, FileViewHolder>(FileDiffCallback) {
    /**
     * Built once from the constructor context and used for list rows; grid cards inflate from the
     * parent's context.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Handed to every new holder as its thumbSize, so changing it reaches only holders created
     * afterwards.
     */
    var pageSize: Int = 100

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FileViewHolder {
        // listType is read only here and in the payload branch, so switching it does not change
        // the binding kind of holders already created.
        return when (listType) {
            ListType.List -> {
                val view = inflater.inflate(2131558483, parent, false)
                val root = view as ConstraintLayout
                // Holds the id of the child view being looked up, reported if it is missing
                var missingId = 2131362017
                // The run block returns null at the first child that findChildViewById cannot
                // find, leaving missingId on that id. The elvis below then throws with that id's
                // resource name, so a layout lacking any of these views fails when the holder is
                // created rather than at bind time.
                val binding = run {
                    val coverView = ViewFinder.findChildViewById<View>(view, missingId) ?: return@run null
                    missingId = 2131362191
                    val imageFile =
                        ViewFinder.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run null
                    missingId = 2131362192
                    val imageMore =
                        ViewFinder.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run null
                    missingId = 2131362193
                    val imageStatusesContainer =
                        ViewFinder.findChildViewById<LinearLayoutCompat>(view, missingId) ?: return@run null
                    missingId = 2131362196
                    val imageViewFavorite =
                        ViewFinder.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run null
                    missingId = 2131362197
                    val imageViewLocked =
                        ViewFinder.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run null
                    missingId = 2131362198
                    val imageViewReadOnly =
                        ViewFinder.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run null
                    missingId = 2131362199
                    val imageViewShared =
                        ViewFinder.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run null
                    missingId = 2131362366
                    ViewFinder.findChildViewById<CircularProgressIndicator>(view, missingId) ?: return@run null
                    missingId = 2131362539
                    val textDate = ViewFinder.findChildViewById<TextView>(view, missingId) ?: return@run null
                    missingId = 2131362542
                    val textSeparator = ViewFinder.findChildViewById<TextView>(view, missingId) ?: return@run null
                    missingId = 2131362543
                    val textSize = ViewFinder.findChildViewById<TextView>(view, missingId) ?: return@run null
                    missingId = 2131362549
                    val textName = ViewFinder.findChildViewById<TextView>(view, missingId) ?: return@run null
                    FileListItemBinding(
                        root,
                        coverView,
                        imageFile,
                        imageMore,
                        imageStatusesContainer,
                        imageViewFavorite,
                        imageViewLocked,
                        imageViewReadOnly,
                        imageViewShared,
                        textDate,
                        textSeparator,
                        textSize,
                        textName
                    )
                } ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
                // Passes a lambda over this adapter's getItem, so the holder reads the current
                // paged item at a position rather than an item captured now.
                FileViewHolder(
                    binding = binding,
                    cardBinding = null,
                    thumbSize = pageSize,
                    enabled = selectable,
                    selectionState = selectionState,
                    getItem = { position: Int -> getItem(position) },
                    listener = listener
                )
            }

            ListType.Grid -> {
                // Grid cards use the same lookup-and-throw scheme, with only two required
                // children.
                val view = LayoutInflater.from(parent.context).inflate(2131558482, parent, false)
                val root = view as LinearLayout
                // Holds the id of the child view being looked up, reported if it is missing
                var missingId = 2131362191
                val binding = run {
                    val imageFile =
                        ViewFinder.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run null
                    missingId = 2131362549
                    val textName =
                        ViewFinder.findChildViewById<EllipsizingTextView>(view, missingId) ?: return@run null
                    FileGridItemBinding(root, imageFile, textName)
                } ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
                // selectionState is passed by its current value, so assigning a new one to the
                // adapter field later does not reach holders already made.
                FileViewHolder(
                    binding = null,
                    cardBinding = binding,
                    thumbSize = pageSize,
                    enabled = selectable,
                    selectionState = selectionState,
                    getItem = { position: Int -> getItem(position) },
                    listener = listener
                )
            }
        }
    }

    /**
     * Cancels any pending Glide load on the holder's image view and releases its resource. A grid
     * holder has a null list binding, so the card's image is used; a holder with neither binding
     * would throw on !!.
     */
    override fun onViewRecycled(holder: FileViewHolder) {
        val context = holder.itemView.context
        val glide = Glide.with(context)
        val target: AppCompatImageView = holder.binding?.imageFile ?: holder.cardBinding!!.imageFile
        glide.clear(target)
    }

    /**
     * Always does a full bind; the payload overload below is the one that handles partial updates.
     */
    override fun onBindViewHolder(
        holder: FileViewHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    /**
     * Takes one of three routes. With no payloads it does a full bind. A list-mode row whose
     * payload from IterableUtils.pick is a Bundle gets a partial update, and anything else,
     * including every grid card, falls back to a full bind. Example: a row whose only change is
     * its date gets a Bundle holding File_Date alone, so only textDate is rewritten and the
     * thumbnail is not reloaded.
     */
    override fun onBindViewHolder(
        holder: FileViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            bindItem(holder, position)
        } else if (listType == ListType.List && IterableUtils.pick(payloads) is Bundle) {
            val item = getItem(position)
            val bundle = IterableUtils.pick(payloads) as Bundle

            // getItem returns null for a placeholder position that has not loaded; the row is
            // cleared and the bundle ignored.
            if (item == null) {
                holder.clearViews()
                return
            }

            // Only list rows carry this binding; a holder without it gets no update here at all,
            // not even a fallback full bind.
            val binding = holder.binding ?: return

            // Values are read from the current item, not from the bundle; the bundle only says
            // which fields changed.
            if (bundle.containsKey("File_Name")) {
                binding.textName.text = item.name
            }
            if (bundle.containsKey("File_Date")) {
                binding.textDate.text = item.dateTime
            }
            if (bundle.containsKey("File_Size")) {
                binding.textSize.text = item.fileSize
            }
            // Flags and permission together drive the cover, the more button and the status icons,
            // so a change to either reapplies all of them, the same way bindItem does.
            if (bundle.containsKey("File_Flags") || bundle.containsKey("File_Permission")) {
                // Example: an enabled holder shows the cover for a file but hides it for a folder.
                // imageMore below is the reverse of enabled, so a disabled holder shows the more
                // button and never the cover.
                val isEnabled = holder.enabled && holder.enabled && !FavoriteFlags.isFolder(item.entity.flags)

                binding.coverView.visibility = if (isEnabled) View.VISIBLE else View.GONE
                binding.imageStatusesContainer.visibility = View.VISIBLE
                binding.imageMore.visibility = if (!holder.enabled) View.VISIBLE else View.GONE

                // Folders hide the size and its separator; files show both and rewrite the size
                // text, so a row that turns from folder to file shows them again.
                if (FavoriteFlags.isFolder(item.entity.flags)) {
                    binding.textSize.visibility = View.GONE
                    binding.textSeparator.visibility = View.GONE
                    binding.imageViewShared.visibility =
                        if (FavoriteFlags.isShared(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewFavorite.visibility =
                        if (FavoriteFlags.isFavorite(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewReadOnly.visibility =
                        if (item.entity.permission == FilePermission.ReadOnly) View.VISIBLE else View.GONE
                    binding.imageViewLocked.visibility =
                        if (FavoriteFlags.isLocked(item.entity.flags)) View.VISIBLE else View.GONE
                } else {
                    binding.textSize.visibility = View.VISIBLE
                    binding.textSeparator.visibility = View.VISIBLE
                    binding.textSize.text = item.fileSize
                    binding.imageViewShared.visibility =
                        if (FavoriteFlags.isShared(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewFavorite.visibility =
                        if (FavoriteFlags.isFavorite(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewReadOnly.visibility =
                        if (item.entity.permission == FilePermission.ReadOnly) View.VISIBLE else View.GONE
                    binding.imageViewLocked.visibility =
                        if (FavoriteFlags.isLocked(item.entity.flags)) View.VISIBLE else View.GONE
                }
            }

            // The presence of File_Thumb triggers a redraw whatever its value. The item's flag
            // then chooses between loading the thumbnail at grid_thumbnail_size pixels and drawing
            // a folder or file icon at file_item_drawable_size.
            if (bundle.containsKey("File_Thumb")) {
                if (FavoriteFlags.hasThumbnail(item.entity.flags)) {
                    val context = holder.itemView.context
                    context.loadImage(
                        imageView = binding.imageFile,
                        source = item.entity,
                        size = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.grid_thumbnail_size)
                    )
                } else {
                    // The tint comes from FileIcons.getFileColor for the entity name and applies
                    // to whichever icon is drawn below.
                    binding.imageFile.imageTintList =
                        ColorStateList.valueOf(FileIcons.getFileColor(holder.itemView.context, item.entity.name))
                    binding.imageFile.setImageDrawable(
                        if (FavoriteFlags.isFolder(item.entity.flags)) {
                            FileIcons.createFolderIcon(
                                holder.itemView.context,
                                holder.itemView.context.resources.getInteger(R.integer.file_item_drawable_size)
                            )
                        } else {
                            FileIcons.createFileIcon(
                                size = holder.itemView.context.resources.getInteger(R.integer.file_item_drawable_size),
                                context = holder.itemView.context,
                                fileKey = item.entity.name
                            )
                        }
                    )
                }
            }
        } else {
            // Reached when listType is not List or the picked payload is not a Bundle; the whole
            // row is rebound.
            bindItem(holder, position)
        }
    }

    /**
     * Fills a holder from scratch for the item at position and writes whichever binding the holder
     * carries: list rows get text, status icons and thumbnail, grid cards get name and thumbnail.
     * Each visibility is set both ways because rows are reused for other items.
     */
    fun bindItem(
        holder: FileViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // holder.size sizes the grid card: it goes through dpToPx for the thumbnail load and is
        // passed as is to the icon factories.
        val cardSize = holder.size
        val cardBinding = holder.cardBinding
        // Holds the item view itself, so its Context is reached as context.context below.
        val context = holder.itemView

        // For an unloaded position the row is cleared. A grid card then shows a generic icon built
        // from the key "File.file" and the loading string, while a list row stays cleared.
        if (item == null) {
            holder.clearViews()
            if (cardBinding != null) {
                cardBinding.imageFile.imageTintList =
                    ColorStateList.valueOf(FileIcons.getFileColor(context.context, "File.file"))
                cardBinding.imageFile.setImageDrawable(
                    FileIcons.createFileIcon(
                        size = cardSize,
                        context = context.context,
                        fileKey = "File.file"
                    )
                )
                cardBinding.textName.text = context.context.getString(R.string.loading)
            }
        } else {
            val binding = holder.binding
            if (binding != null) {
                // Same rule as the payload path: the cover shows only for an enabled holder and a
                // non-folder item.
                val isEnabled = holder.enabled && !FavoriteFlags.isFolder(item.entity.flags)

                binding.coverView.visibility = if (isEnabled) View.VISIBLE else View.GONE
                binding.imageStatusesContainer.visibility = View.VISIBLE
                binding.textName.text = item.name
                binding.textDate.text = item.dateTime
                binding.imageMore.visibility = if (!holder.enabled) View.VISIBLE else View.GONE

                if (FavoriteFlags.isFolder(item.entity.flags)) {
                    binding.textSize.visibility = View.GONE
                    binding.textSeparator.visibility = View.GONE
                    binding.imageViewShared.visibility =
                        if (FavoriteFlags.isShared(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewFavorite.visibility =
                        if (FavoriteFlags.isFavorite(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewReadOnly.visibility =
                        if (item.entity.permission == FilePermission.ReadOnly) View.VISIBLE else View.GONE
                    binding.imageViewLocked.visibility =
                        if (FavoriteFlags.isLocked(item.entity.flags)) View.VISIBLE else View.GONE
                } else {
                    binding.textSize.visibility = View.VISIBLE
                    binding.textSeparator.visibility = View.VISIBLE
                    binding.textSize.text = item.fileSize
                    binding.imageViewShared.visibility =
                        if (FavoriteFlags.isShared(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewFavorite.visibility =
                        if (FavoriteFlags.isFavorite(item.entity.flags)) View.VISIBLE else View.GONE
                    binding.imageViewReadOnly.visibility =
                        if (item.entity.permission == FilePermission.ReadOnly) View.VISIBLE else View.GONE
                    binding.imageViewLocked.visibility =
                        if (FavoriteFlags.isLocked(item.entity.flags)) View.VISIBLE else View.GONE
                }

                // Same thumbnail-or-icon choice as the payload path, with the same sizes.
                if (FavoriteFlags.hasThumbnail(item.entity.flags)) {
                    holder.itemView.context.loadImage(
                        imageView = binding.imageFile,
                        source = item.entity,
                        size = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.grid_thumbnail_size)
                    )
                } else {
                    binding.imageFile.imageTintList =
                        ColorStateList.valueOf(FileIcons.getFileColor(context.context, item.entity.name))
                    binding.imageFile.setImageDrawable(
                        if (FavoriteFlags.isFolder(item.entity.flags)) {
                            FileIcons.createFolderIcon(
                                holder.itemView.context,
                                holder.itemView.context.resources.getInteger(R.integer.file_item_drawable_size)
                            )
                        } else {
                            FileIcons.createFileIcon(
                                size = holder.itemView.context.resources.getInteger(R.integer.file_item_drawable_size),
                                context = holder.itemView.context,
                                fileKey = item.entity.name
                            )
                        }
                    )
                }
            }

            // Grid cards size both the loaded thumbnail and the fallback icon from holder.size
            // instead of the list resources.
            if (cardBinding != null) {
                cardBinding.textName.text = item.name
                if (FavoriteFlags.hasThumbnail(item.entity.flags)) {
                    context.context.loadImage(
                        imageView = cardBinding.imageFile,
                        source = item.entity,
                        size = DimensionUtil.dpToPx(cardSize).toInt()
                    )
                } else {
                    cardBinding.imageFile.imageTintList =
                        ColorStateList.valueOf(FileIcons.getFileColor(context.context, item.entity.name))
                    cardBinding.imageFile.setImageDrawable(
                        if (FavoriteFlags.isFolder(item.entity.flags)) {
                            FileIcons.createFolderIcon(
                                context = context.context,
                                size = cardSize
                            )
                        } else {
                            FileIcons.createFileIcon(
                                size = cardSize,
                                context = context.context,
                                fileKey = item.entity.name
                            )
                        }
                    )
                }
            }
        }
    }
}
