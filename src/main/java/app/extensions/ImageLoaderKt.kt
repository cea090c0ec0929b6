package app.extensions

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import app.color.ColorResolver
import app.fileicons.FileIcons
import app.image.ImageTransformation
import app.spinner.SpinnerDrawable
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
    // Cleared so an earlier tint doesn't color the loaded image.
    imageView.imageTintList = null

    // override(size) requests a square size-by-size result.
    Glide.with(context)
        .load(data)
        .override(size)
        .placeholder(
            SpinnerDrawable(context).apply {
                // The width is set on both the ring and its paint, and the drawable is invalidated
                // after each change.
                ring.strokeWidth = 5F
                ring.paint.strokeWidth = 5F
                invalidateSelf()
                ring.size = 24F
                invalidateSelf()
                setColors(
                    ColorResolver.getColor(context, 2131099712),
                    ColorResolver.getColor(context, 2131099712),
                    ColorResolver.getColor(context, 2131099712),
                )
                // Started here so the placeholder spins while the image loads.
                start()
            },
        ).e(ImageTransformation.DEFAULT)
        .error(
            FileIcons.createWarningIcon(
                context,
                size.toPx().toInt(),
            ),
        ).priority(Priority.HIGH)
        .into(imageView)
}
