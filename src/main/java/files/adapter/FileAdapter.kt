/*
 * Feeds a paged list of EntityFile items into a RecyclerView of slider pages. Each page is bound
 * by hand from the slider_item layout into a SliderItemBinding, which a FileViewHolder holds. On
 * bind, a null item is a placeholder that shows either a spinner or, when errorText is set, an
 * error message with a retry button. A real item shows either its content loaded through Glide,
 * which can be zoomed, or a tinted folder or file icon. Glide requests are cleared when a holder
 * is recycled.
 */
package files.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewbinding.ViewBindings
import app.extensions.FavoriteFlags
import app.fileicons.FileIcons
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.elrovel.R
import com.elrovel.common.view.utils.ClickableZoomageView
import com.elrovel.features.files.domain.entity.EntityFile
import databinding.SliderItemBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import imageloading.EntityLoaderFactory

class FileAdapter(
    val context: Context,
    val listener: FileItemListener
) : PagingDataAdapter<EntityFile, FileViewHolder>(FileDiffCallback) {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read on each placeholder bind: null or empty means placeholders show a spinner, and any
     * other text is put on the error layout of each placeholder bound afterwards.
     */
    var errorText: String? = null
    /**
     * Read once from the grid_span_count integer resource, then passed both as the Glide override
     * size and as the size for the FileIcons factories.
     */
    val spanCount: Int = context.resources.getInteger(R.integer.grid_span_count)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = inflater.inflate(R.layout.slider_item, parent, false)
        // Binds the item views by hand; the id of the first missing view ends up in the error
        var missingId = R.id.errorLayout
        val errorLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.errorLayout)
        if (errorLayout != null) {
            missingId = R.id.image
            val image = ViewBindings.findChildViewById<ClickableZoomageView>(view, R.id.image)
            if (image != null) {
                missingId = R.id.imageFrame
                if (ViewBindings.findChildViewById<View>(view, R.id.imageFrame) != null) {
                    missingId = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progressBar)
                    if (progressBar != null) {
                        missingId = R.id.retryButton
                        val retryButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.retryButton)
                        if (retryButton != null) {
                            missingId = R.id.textViewError
                            val textViewError = ViewBindings.findChildViewById<TextView>(view, R.id.textViewError)
                            if (textViewError != null) {
                                // The root is cast to FrameLayout, so a layout with another root
                                // type fails here with a ClassCastException; imageFrame is only
                                // checked for presence and is not kept in the binding.
                                val binding = SliderItemBinding(
                                    view as FrameLayout,
                                    errorLayout,
                                    image,
                                    progressBar,
                                    retryButton,
                                    textViewError
                                )
                                return FileViewHolder(this, binding, listener)
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails: for example, if progressBar is absent, missingId was last
        // set to R.id.progressBar and the message names that resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        // Null marks a placeholder row that has not loaded yet; getItem, unlike peek, also tells
        // the pager which position is being shown.
        val file: EntityFile? = getItem(position)

        if (file == null) {
            holder.binding.image.visibility = View.GONE

            // Null and empty text both fall through to the spinner branch.
            if (holder.adapter.errorText?.isNotEmpty() == true) {
                holder.binding.errorLayout.visibility = View.VISIBLE
                holder.binding.progressBar.visibility = View.GONE
                holder.binding.textViewError.text = holder.adapter.errorText
                // retry asks the pager to repeat the failed load.
                holder.binding.retryButton.setOnClickListener { holder.adapter.retry() }
            } else {
                holder.binding.progressBar.visibility = View.VISIBLE
                holder.binding.errorLayout.visibility = View.GONE
            }
        } else {
            // Every visibility is set on each bind because holders are reused across rows.
            holder.binding.image.visibility = View.VISIBLE
            holder.binding.progressBar.visibility = View.GONE
            holder.binding.errorLayout.visibility = View.GONE
            // Files with a thumbnail load their content through Glide and can be zoomed, while all
            // others show a static tinted icon.
            val isPrivateFile = FavoriteFlags.hasThumbnail(file.flags)

            if (isPrivateFile) {
                val context = holder.adapter.context
                // Clears any tint left by an earlier icon bind, which would otherwise color the
                // loaded content.
                holder.binding.image.imageTintList = null
                val spinner = CircularProgressDrawable(context).apply {
                    strokeWidth = 5f
                    centerRadius = 24f
                    setColorSchemeColors(*intArrayOf(
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.colorPrimary)
                    ))
                    start()
                }
                // Skips the disk cache, sets the loader's THUMBNAIL option to false and shows the
                // warning icon if loading fails.
                Glide.with(context)
                    .load(file)
                    .set(EntityLoaderFactory.THUMBNAIL, false)
                    .override(holder.adapter.spanCount)
                    .placeholder(spinner)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(FileIcons.createWarningIcon(context, holder.adapter.spanCount))
                    .priority(Priority.HIGH)
                    .into(holder.binding.image)

                // Zoom is switched on each bind because a reused holder may have shown an icon
                // before.
                holder.binding.image.isZoomable = true
            } else {
                // The tint is chosen by file name for both folders and files.
                holder.binding.image.imageTintList = ColorStateList.valueOf(FileIcons.getFileColor(holder.adapter.context, file.name))
                var icon: Drawable? = null

                if (FavoriteFlags.isFolder(file.flags)) {
                    icon = FileIcons.createFolderIcon(holder.adapter.context, holder.adapter.spanCount)
                } else {
                    icon = FileIcons.createFileIcon(holder.adapter.spanCount, holder.adapter.context, file.name)
                }

                holder.binding.image.setImageDrawable(icon)
                holder.binding.image.isZoomable = false
            }
        }
    }

    override fun onViewRecycled(holder: FileViewHolder) {
        // Cancels any pending load so that a finished request cannot draw into the view after it
        // is rebound to another row.
        Glide.with(context).clear(holder.binding.image)
    }
}
