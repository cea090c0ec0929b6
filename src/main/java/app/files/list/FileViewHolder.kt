/*
 * Holds one file row in either a list layout or a grid layout, and wires its click, long-click and
 * more-button handlers when it is built. The handlers look up the row's item through getItem at
 * click time and pass menu picks to FileItemListener through showFileMenu. That method builds the
 * popup by removing the entries that the file's permission, its flags and the sharing policy rule
 * out. clearViews resets a list row to a loading placeholder.
 */
package app.files.list

import androidx.recyclerview.widget.RecyclerView

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu

import androidx.appcompat.view.ContextThemeWrapper

import app.extensions.DimensionUtil
import app.extensions.FavoriteFlags
import app.fileicons.FileCategory
import app.fileicons.FileIcons
import app.links.ui.ItemMenuClickListener
import view.adapters.ItemClickListener
import compat.PopupMenuHelper
import logging.Logger3 as Logger

import com.elrovel.R
import com.elrovel.features.files.domain.entity.FilePermission
import com.elrovel.features.files.view.dto.ViewFileDTO

import databinding.FileGridItemBinding
import databinding.FileListItemBinding

import config.ConfigurationData

/**
 * binding is the list layout and itembinding the grid layout. binding's root wins when both are
 * passed, and passing neither throws a NullPointerException from itembinding!!.
 */
class FileViewHolder(
    val binding: FileListItemBinding?,
    val itembinding: FileGridItemBinding?,
    val size: Int,
    val type: Boolean,
    policy: ConfigurationData?,
    listener: FileItemListener,
    getItem: (Int) -> ViewFileDTO?
) : RecyclerView.ViewHolder(binding?.root ?: itembinding!!.root) {

    /** The argument names and order FileListAdapter uses. */
    constructor(
        binding: FileListItemBinding?,
        cardBinding: FileGridItemBinding?,
        thumbSize: Int,
        enabled: Boolean,
        selectionState: ConfigurationData?,
        getItem: (Int) -> ViewFileDTO?,
        listener: FileItemListener,
    ) : this(binding, cardBinding, thumbSize, enabled, selectionState, listener, getItem)

    val cardBinding: FileGridItemBinding? get() = itembinding
    val enabled: Boolean get() = type

    init {

        this.itemView.setOnClickListener(
            ItemClickListener(
                this,
                getItem,
                listener,
                2
            )
        )
        // The long-press handler keeps this policy only as a fallback. It prefers the adapter's
        // current selectionState when the adapter is a FileListAdapter.
        this.itemView.setOnLongClickListener(
            FileLongClickListener(
                this,
                getItem,
                policy,
                listener
            )
        )
        // Grid cards get a square thumbnail of size dp converted to pixels, so size 48 gives 48 dp
        // a side. The cast throws if the image's parent is not a LinearLayout.
        if (itembinding != null) {
            val params = itembinding.imageFile.layoutParams as LinearLayout.LayoutParams
            val sizedParams = params.apply {
                width = DimensionUtil.dpToPx(size).toInt()
                height = DimensionUtil.dpToPx(size).toInt()
            }
            val cardView = itembinding.imageFile
            cardView.layoutParams = sizedParams
        }
        // Only list rows have a more button, so grid rows reach the menu through the long press
        // alone.
        binding?.imageMore?.setOnClickListener(
            FileClickListener(
                this,
                getItem,
                policy,
                listener
            )
        )
    }

    /**
     * Affects list rows only. It shows the generic file icon and colour with a loading title, and
     * hides the size, date, divider, status icons and more button.
     */
    fun clearViews() {
        if (binding != null) {
            with(binding) {
                coverView.visibility = View.GONE
                val context = itemView.context
                imageView.imageTintList = ColorStateList.valueOf(
                    FileIcons.getFileColor(
                        context, "File.file"
                    )
                )
                imageView.setImageDrawable(
                    FileIcons.createFileIcon(
                        context.resources.getInteger(
                            R.integer.icon_size
                        ), context, "File.file"
                    )
                )
                textViewFileName.text = context.getString(R.string.text_loading)
                textViewFileSize.text = null
                textViewFileDate.text = null
                textViewFileInfoDivider.visibility = View.GONE
                textViewFileSize.visibility = View.GONE
                imageStatusesContainer.visibility = View.GONE
                imageMore.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        fun showFileMenu(
            ctx: Context,
            v: View,
            dto: ViewFileDTO,
            policy: ConfigurationData?,
            listener: FileItemListener,
        ) {
            val ctxw2 = ContextThemeWrapper(ctx, R.style.Widget_MaterialComponents_PopupMenu_ContextMenu)
            val popupMenu = PopupMenu(ctxw2, v)
            popupMenu.setOnMenuItemClickListener(
                ItemMenuClickListener(
                    listener,
                    2,
                    dto
                )
            )
            popupMenu.inflate(R.menu.menu_file_item)
            val menu = popupMenu.menu

            // Removing an id that is already gone does nothing, so overlapping checks cause no
            // error. The public link is one such entry, removed here and possibly again below.
            if (dto.entity.permission == FilePermission.ReadOnly) {
                menu.removeItem(R.id.action_rename)
                menu.removeItem(R.id.action_copy)
                menu.removeItem(R.id.action_get_public_link)
            }
            if (FavoriteFlags.isFavorite(dto.entity.flags)) {
                menu.removeItem(R.id.action_favorite)
            } else {
                menu.removeItem(R.id.action_remove_favorite)
            }
            // The public link stays only when the policy allows office online sharing and the file
            // name maps to a document, spreadsheet or presentation category. A null policy always
            // removes it.
            if (policy != null && policy.allowShareOfficeOnline) {
                if (!setOf(
                        FileCategory.DOCUMENT,
                        FileCategory.SPREADSHEET,
                        FileCategory.POWERPOINT
                    ).contains(FileIcons.getFileCategory(dto.entity.name))
                ) {
                    menu.removeItem(R.id.action_get_public_link)
                }
            } else {
                menu.removeItem(R.id.action_get_public_link)
            }

            Logger.i("policy allow share: " + policy?.allowShare)

            // With sharing allowed, exactly one of share and stop share remains, chosen by the
            // shared flag; otherwise both go. For example, a read-only shared file loses rename,
            // copy, public link and share, and keeps stop share.
            if (policy != null && policy.allowShare) {
                if (FavoriteFlags.isShared(dto.entity.flags)) {
                    menu.removeItem(R.id.action_share)
                } else {
                    menu.removeItem(R.id.action_stop_share)
                }
            } else {
                menu.removeItem(R.id.action_share)
                menu.removeItem(R.id.action_stop_share)
            }
            // Menu icons are enabled through PopupMenuHelper from Android Q onward and through
            // DimensionUtil before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) PopupMenuHelper.enableIcons(popupMenu) else DimensionUtil.enableIcons(popupMenu)

            if (FavoriteFlags.isDeleted(dto.entity.flags)) {
                menu.removeItem(R.id.action_restore)
                menu.removeItem(R.id.action_delete)
            }
            popupMenu.show()
        }
    }

}
