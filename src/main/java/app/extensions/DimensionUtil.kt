package app.extensions

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.PopupMenu
import extensions.hideKeyboard
import extensions.showKeyboard
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R

/** Unit conversions against the system display metrics, and popup-menu helpers. */
object DimensionUtil {
    fun dpToPx(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)

    fun toPx(dp: Int): Float = dpToPx(dp)

    fun pxToDp(px: Int): Float = px / Resources.getSystem().displayMetrics.density

    /** The number of grid columns (integer resource grid_column_count). */
    fun calculateSpanCount(activity: Activity): Int = activity.resources.getInteger(R.integer.grid_column_count)

    /**
     * The width in px of one of [spanCount] grid cells across [recyclerView] (the screen width
     * before the list is laid out), after the left and right padding and the gaps between cells.
     */
    fun calculateItemWidth(recyclerView: RecyclerView, spanCount: Int, left: Int, right: Int, between: Int): Int {
        val width = if (recyclerView.width > 0) recyclerView.width else recyclerView.resources.displayMetrics.widthPixels
        return (width - left - right - between * (spanCount - 1)) / spanCount
    }

    /** The media screen's names of the three above; [between] comes before the paddings there. */
    fun spanCount(activity: Activity): Int = calculateSpanCount(activity)

    fun itemSizePixels(recyclerView: RecyclerView, spanCount: Int, between: Int, left: Int, right: Int): Int =
        calculateItemWidth(recyclerView, spanCount, left, right, between)

    fun pixelsToDp(px: Int): Float = pxToDp(px)

    /** Hides the soft keyboard of [view]'s window. */
    fun hideKeyboard(view: View) = view.hideKeyboard()

    /** Shows the soft keyboard for [view]. */
    fun showKeyboard(view: View) = view.showKeyboard()

    /** Shows the menu item icons on releases before Q, where PopupMenu has no public switch. */
    fun enableIcons(popupMenu: PopupMenu) {
        try {
            val field = PopupMenu::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            val helper = field.get(popupMenu)
            helper.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                .invoke(helper, true)
        } catch (e: Exception) {
            logging.Logger3.instance.error("enableIcons $e")
        }
    }
}

/** This many dp in px. */
fun Int.toPx(): Float = DimensionUtil.dpToPx(this)
