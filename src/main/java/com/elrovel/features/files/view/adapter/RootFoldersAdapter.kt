/*
 * Shows root folders in a RecyclerView, either as list rows or as grid cells, depending on
 * listType. onCreateViewHolder inflates the layout for the current listType, looks up its child
 * views by ID and wraps them in a BaseFileViewHolder together with the click listener and a
 * RootFolderLookup over this adapter. onBindViewHolder then fills whichever binding that holder
 * carries from the item at that position. update swaps in a new list: the diff is computed in the
 * caller's context and applied on the main thread.
 */
package com.elrovel.features.files.view.adapter

import view.adapters.ItemDiffCallback

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.elrovel.R
import com.elrovel.common.view.dto.ListType
import com.elrovel.common.view.utils.EllipsizingTextView
import com.elrovel.features.files.view.dto.ViewRootFolderDTO

import databinding.FileGridItemBinding
import databinding.ItemRowBinding

import app.files.list.BaseFileViewHolder
import app.files.list.FolderListener
import app.files.list.RootFolderLookup

import app.fileicons.FileIcons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RootFoldersAdapter(
    context: Context,
    items: ArrayList<ViewRootFolderDTO>,
    private val clickListener: FolderListener,
    var listType: ListType,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by update on the main thread; the constructor's list is held as given.
     */
    var items: List<ViewRootFolderDTO> = items
    /**
     * Passed only to grid holders; list-row holders get 0 in that argument instead.
     */
    var maxLines = 100
    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Derived from the hash of the entity's id, so an item keeps the same ID across list
        // updates.
        return items[position].entity.id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder from onCreateViewHolder has exactly one of binding and gridBinding set, so only
        // one of the two blocks below runs.
        val viewHolder = holder as BaseFileViewHolder
        val item = items[position]
        val v = viewHolder.itemView
        // The row shows name, date and folder icon, with the more button hidden on every bind so a
        // recycled row never shows it; the icon size comes from the row_folder_size integer
        // resource.
        viewHolder.binding?.let { binding ->
            binding.name.text = item.name
            binding.dateTime.text = item.dateTime

            //set visibility of image more
            binding.imageMore.visibility = View.GONE

            //set folder icon
            var folderIcon: Drawable? =
                FileIcons.createFolderIcon(v.context, v.context.resources.getInteger(R.integer.row_folder_size))

            //set imageView icon
            binding.icon.setImageDrawable(folderIcon)
        }

        // A grid cell shows only the name and folder icon, sized by the holder's thumbSize rather
        // than by a resource.
        viewHolder.gridBinding?.let { binding ->
            binding.textName.text = item.name

            //set folder icon
            var folderIcon: Drawable? =
                FileIcons.createFolderIcon(v.context, viewHolder.thumbSize)

            //set imageView icon
            binding.imageFile.setImageDrawable(folderIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is chosen from listType and not from viewType, so changing listType only
        // affects holders created after the change.
        return when (listType) {
            ListType.List -> {
                val rowView = inflater.inflate(R.layout.file_list_item, parent, false)

                // bind the row's views, failing on the first one that is missing
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(rowView, 2131362191)
                    ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(2131362191))
                val imageMore = ViewBindings.findChildViewById<AppCompatImageView>(rowView, 2131362192)
                    ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(2131362192))
                val dateTime = ViewBindings.findChildViewById<TextView>(rowView, 2131362539)
                    ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(2131362539))
                val name = ViewBindings.findChildViewById<TextView>(rowView, 2131362549)
                    ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(2131362549))

                // The row layout's root must be a ConstraintLayout, or this cast throws.
                val binding: ItemRowBinding = ItemRowBinding(rowView as ConstraintLayout, icon, imageMore, dateTime, name)
                // The third argument is 0 for rows, while grid cells get maxLines.
                BaseFileViewHolder(binding = binding, gridBinding = null, 0, clickListener, RootFolderLookup(this))
            }

            ListType.Grid -> {
                val rowView = inflater.inflate(R.layout.file_grid_item, parent, false)

                // bind the cell's views, failing on the first one that is missing
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(rowView, 2131362191)
                    ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(2131362191))
                val name = ViewBindings.findChildViewById<EllipsizingTextView>(rowView, 2131362549)
                    ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(2131362549))

                // The grid layout's root must be a LinearLayout, or this cast throws.
                val binding: FileGridItemBinding = FileGridItemBinding(rowView as LinearLayout, icon, name)
                BaseFileViewHolder(binding = null, gridBinding = binding, maxLines, clickListener, RootFolderLookup(this))
            }
        }
    }

    suspend fun update(list: List<ViewRootFolderDTO>) {
        // Compares the current items against the incoming list.
        val diffUtil = ItemDiffCallback(this, list)

        // Runs in the caller's coroutine context, so a caller on a background dispatcher keeps the
        // diff work off the main thread.
        val diffResult = DiffUtil.calculateDiff(diffUtil)

        withContext(Dispatchers.Main) {
            // items must change before dispatching, because the notifications make RecyclerView
            // rebind from this list; both steps run on the main thread, so layout never sees them
            // out of step.
            items = list
            diffResult.dispatchUpdatesTo(this@RootFoldersAdapter)
        }
    }

}
