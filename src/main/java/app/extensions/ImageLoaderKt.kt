/*
 * Loads an EntityFile into an image view with Glide. A spinning progress ring shows while loading,
 * and a warning icon sized by size.toPx() shows on error. Disk caching is off and the request has
 * high priority.
 */
package app.extensions

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.core.content.ContextCompat as ColorResolver
import app.fileicons.FileIcons
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.elrovel.features.files.domain.entity.EntityFile

private typealias TGlideFile = EntityFile

fun <T : TGlideFile> loadImage(
    context: Context,
    imageView: AppCompatImageView,
    data: T,
    size: Int
) {
    // A tint left from an earlier icon would otherwise colour the loaded image.
    imageView.imageTintList = null

    // override(size) requests a square target that is size wide and size high.
    Glide.with(context)
        .load(data)
        .override(size)
        .placeholder(
            CircularProgressDrawable(context).apply {
                // Each setter also invalidates the drawable.
                strokeWidth = 5F
                centerRadius = 24F
                // Three copies of the same colour keep the ring a single colour as it cycles.
                setColorSchemeColors(
                    ColorResolver.getColor(context, 2131099712),
                    ColorResolver.getColor(context, 2131099712),
                    ColorResolver.getColor(context, 2131099712),
                )
                // Without start() the placeholder ring would be drawn but not animate.
                start()
            },
        ).diskCacheStrategy(DiskCacheStrategy.NONE)
        .error(
            FileIcons.createWarningIcon(
                context,
                size.toPx().toInt(),
            ),
        ).priority(Priority.HIGH)
        .into(imageView)
}

/** [loadImage] with this context, under the argument names the list adapters use. */
@JvmName("loadImageWithContext")
fun <T : TGlideFile> Context.loadImage(imageView: AppCompatImageView, source: T, size: Int) =
    loadImage(this, imageView, source, size)
