/*
 * Builds a RecyclerView row holder from either a list-row binding or a grid-item binding, rooted
 * at whichever is present; grid thumbnails are sized square from thumbSize, and every row gets a
 * click listener.
 */
package app.files.list

import view.adapters.ItemClickListener
import android.widget.LinearLayout
import databinding.FileGridItemBinding
import databinding.ItemRowBinding
import app.extensions.DimensionUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * At least one binding must be non-null; with both null the grid binding's !! throws.
 */
class BaseFileViewHolder(
    val binding: ItemRowBinding?,
    val gridBinding: FileGridItemBinding?,
    val thumbSize: Int,
    listener: FolderListener,
    getItem: Function1<Any?, Any?>
) : RecyclerView.ViewHolder(binding?.root ?: gridBinding!!.root) {
    init {
        val thumbnail = gridBinding?.imageFile
        if (thumbnail != null) {
            val layoutParams = thumbnail.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = DimensionUtil.dpToPx(thumbSize).toInt()
            layoutParams.height = DimensionUtil.dpToPx(thumbSize).toInt()
            thumbnail.layoutParams = layoutParams
        }

        itemView.setOnClickListener(ItemClickListener(this, getItem, listener, 3))
    }
}
