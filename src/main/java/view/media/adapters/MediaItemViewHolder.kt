/*
 * Holds one cell of the media list: either a square photo or video tile, or a separator title. The
 * constructor that is called fixes both the binding and the private viewType: 0 for photo, 1 for
 * video, 2 for separator. bind, bindSeparator and recycle each switch on that value and silently
 * ignore calls meant for another kind. A tile shows a thumbnail through loadImage when its
 * entity's flags allow it. Otherwise it shows a tinted icon, and the same icon appears while the
 * item is still null.
 */
package view.media.adapters

import android.content.res.ColorStateList
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.extensions.DimensionUtil
import app.extensions.FavoriteFlags
import app.extensions.loadImage
import app.extensions.setIconColor
import app.extensions.setIconSizeDp
import androidx.recyclerview.widget.RecyclerView
import compat.ColorResolver
import com.bumptech.glide.Glide
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.elrovel.features.media.media_content.view.MediaFileOpener
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaSeparator
import view.adapters.ItemClickListener
import databinding.ItemActionBinding
import databinding.MediaItemBinding

class MediaItemViewHolder : RecyclerView.ViewHolder {

    /**
     * Set once in the constructor. Separators use 2 here, although the adapter calls their view
     * type 1.
     */
    private var viewType = 0

    /**
     * This is a MediaItemBinding for kinds 0 and 1 and an ItemActionBinding for kind 2. The casts
     * in bind, bindSeparator and recycle depend on that pairing.
     */
    private var binding: ViewBinding

    constructor(v: ItemActionBinding) : super(v.root) {
        viewType = 2
        binding = v
    }

    constructor(v: MediaItemBinding, listener: MediaFileOpener, fetcher: MediaItemFetcher) : super(v.root) {
        viewType = 0
        binding = v
        // The click listener is attached once, at construction, so binding a new item never
        // replaces it. Its numeric argument differs from the one in the video constructor.
        v.root.setOnClickListener(ItemClickListener(this, fetcher, listener, 4))
    }

    // The extra parameter only selects the video variant of the holder.
    constructor(v: MediaItemBinding, listener: MediaFileOpener, fetcher: MediaItemFetcher, mask: Byte) : super(v.root) {
        viewType = 1
        binding = v
        v.root.setOnClickListener(ItemClickListener(this, fetcher, listener, 5))
    }

    /**
     * index is a size, not a list position: the adapter passes its imageSize here. Calling bind on
     * a separator holder does nothing.
     */
    fun bind(item: ViewMediaItem?, index: Int) {

        when (viewType) {
            0 -> {

                (binding as MediaItemBinding).also {

                    val layoutParam = it.image.layoutParams as FrameLayout.LayoutParams

                    // Width and height get the same converted value, so the tile stays square.
                    // With the default imageSize of 100, both become DimensionUtil.toPx(100).
                    layoutParam.width = DimensionUtil.toPx(index).toInt()

                    layoutParam.height = DimensionUtil.toPx(index).toInt()

                    it.image.layoutParams = layoutParam

                    val v = itemView

                    // A null item is an unloaded paging placeholder. It gets the generic icon, so
                    // the tile keeps its size while its page loads.
                    if (item == null) {

                        it.image.imageTintList = ColorStateList.valueOf(
                            ColorResolver.resolve(v.context, 2131099712)
                        )

                        it.image.setImageDrawable(
                            IconicsDrawable(v.context, FontAwesome.Icon.faw_file_image).apply {
                                // Invalidation is paused while the color and size change, then
                                // switched back on, and the drawable asks to be redrawn with the
                                // new values.
                                invalidationEnabled = false
                                invalidateSelf()
                                setIconColor(ColorResolver.resolve(v.context, 2131099712))
                                setIconSizeDp(index)
                                invalidationEnabled = true
                                invalidateSelf()
                                invalidateSelf()
                            }
                        )
                    } else {

                        // Only entities whose flags pass FavoriteFlags.hasThumbnail are loaded
                        // through loadImage, which receives the same pixel size as the tile. All
                        // other entities keep the icon.
                        if (FavoriteFlags.hasThumbnail(item.entity.flags)) {
                            loadImage(v.context, it.image, item.entity, DimensionUtil.toPx(index).toInt())
                        } else {
                            it.image.imageTintList = ColorStateList.valueOf(
                                ColorResolver.resolve(v.context, 2131099712)
                            )

                            it.image.setImageDrawable(
                                IconicsDrawable(v.context, FontAwesome.Icon.faw_file_image).apply {
                                    invalidationEnabled = false
                                    invalidateSelf()
                                    setIconColor(ColorResolver.resolve(v.context, 2131099712))
                                    setIconSizeDp(index)
                                    invalidationEnabled = true
                                    invalidateSelf()
                                    invalidateSelf()
                                }
                            )
                        }
                    }
                }
            }

            // Same steps as kind 0, except the icon is a video icon. Any change to sizing or
            // thumbnail handling must be made in both branches.
            1 -> {

                (binding as MediaItemBinding).also {

                    val layoutParam = it.image.layoutParams as FrameLayout.LayoutParams

                    layoutParam.width = DimensionUtil.toPx(index).toInt()

                    layoutParam.height = DimensionUtil.toPx(index).toInt()

                    it.image.layoutParams = layoutParam

                    val v = itemView

                    if (item == null) {

                        it.image.imageTintList = ColorStateList.valueOf(
                            ColorResolver.resolve(v.context, 2131099712)
                        )

                        it.image.setImageDrawable(
                            IconicsDrawable(v.context, FontAwesome.Icon.faw_video).apply {
                                invalidationEnabled = false
                                invalidateSelf()
                                setIconColor(ColorResolver.resolve(v.context, 2131099712))
                                setIconSizeDp(index)
                                invalidationEnabled = true
                                invalidateSelf()
                                invalidateSelf()
                            }
                        )
                    } else {
                        if (FavoriteFlags.hasThumbnail(item.entity.flags)) {
                            loadImage(v.context, it.image, item.entity, DimensionUtil.toPx(index).toInt())
                        } else {
                            it.image.imageTintList = ColorStateList.valueOf(
                                ColorResolver.resolve(v.context, 2131099712)
                            )

                            it.image.setImageDrawable(
                                IconicsDrawable(v.context, FontAwesome.Icon.faw_video).apply {
                                    invalidationEnabled = false
                                    invalidateSelf()
                                    setIconColor(ColorResolver.resolve(v.context, 2131099712))
                                    setIconSizeDp(index)
                                    invalidationEnabled = true
                                    invalidateSelf()
                                    invalidateSelf()
                                }
                            )
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * Only kind 2 holders show a title. A null separator, meaning an unloaded placeholder, sets
     * the text to null, which leaves the title view empty.
     */
    fun bindSeparator(separator: ViewMediaSeparator?) {

        when (viewType) {

            2 -> {

                (binding as ItemActionBinding).also {

                    it.titleView.text = separator?.title
                }
            }

            else -> {

            }
        }
    }

    fun bindPlaceholder(item: ViewMediaItem?, index: Int) {

    }

    fun bindSeparatorPlaceholder(separator: ViewMediaSeparator?) {

    }

    /**
     * Only image and video holders, types 0 and 1, act here; separator holders do nothing.
     */
    fun recycle() {

        when (viewType) {
            0, 1 -> {
                // Glide clears any load still running for this image view, so a slow request
                // cannot land on the view after it has been reused.
                Glide.with(itemView.context).clear((binding as MediaItemBinding).image)
            }

            else -> {

            }
        }
    }

    fun releaseResources() {

    }
}
