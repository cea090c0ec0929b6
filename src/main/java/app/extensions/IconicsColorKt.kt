package app.extensions

import android.content.res.ColorStateList
import com.mikepenz.iconics.IconicsDrawable

fun IconicsDrawable.setIconColor(color: Int) {
    // Fails if the drawable's resources are not set yet.
    res
    // A single-color state list gives every drawable state this same color.
    f(ColorStateList.valueOf(color))
}
