package app.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import com.mikepenz.iconics.IconicsDrawable

fun IconicsDrawable.setIconColor(color: Int) {
    // Fails if the drawable's resources are not set yet.
    Resources.getSystem()
    // A single-color state list gives every drawable state this same color.
    colorList = ColorStateList.valueOf(color)
}
