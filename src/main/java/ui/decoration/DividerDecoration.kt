package ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R

/**
 * Draws the list divider below each item except the last one.
 */
class DividerDecoration(
    context: Context,
    val insetStart: Int,
    val insetEnd: Int
) : RecyclerView.ItemDecoration() {

    companion object {
        val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    constructor(context: Context) : this(
        context,
        context.resources.getDimensionPixelSize(R.dimen.indent_left_default),
        context.resources.getDimensionPixelSize(R.dimen.indent_end_default)
    )

    val divider: Drawable?

    init {
        // Reads the theme's listDivider once; the TypedArray is recycled straight after, as
        // required.
        val a = context.obtainStyledAttributes(ATTRS)
        divider = a.getDrawable(0)
        a.recycle()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount

        // The position equal to state.itemCount minus one reserves no bottom space; every other item
        // reserves one divider height below it.
        if ((itemPosition == itemCount - 1)) {
            outRect.set(insetStart, 0, insetEnd, 0)
        } else {
            outRect.set(insetStart, 0, insetEnd, divider!!.intrinsicHeight)
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val left = insetStart
        val right = parent.width - insetEnd

        // The last child gets no divider
        val lastIndex = parent.childCount - 2
        for (i in 0..lastIndex) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts just under the child's bottom margin, inside the space reserved
            // in getItemOffsets(), and spans the width between the two insets.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
