package app.extensions

import android.content.res.Resources
import android.util.TypedValue
import com.mikepenz.iconics.IconicsDrawable

// p and q are the drawable's width and height in px, applied through setBounds.
fun IconicsDrawable.setIconSizeDp(sizeDp: Int) {
    val sizePx = convertDpToPx(sizeDp)
    sizeXPx = sizePx
    // Each side is applied on its own, and setBounds keeps the other side's current value.
    setBounds(0, 0, sizePx, sizeYPx)
    sizeYPx = sizePx
    setBounds(0, 0, sizeXPx, sizePx)
}

private fun IconicsDrawable.convertDpToPx(dp: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp.toFloat(),
    Resources.getSystem().displayMetrics
).toInt()
