package ui.decoration

import C0.a0_2
import C0.d0_2
import C0.m0_2
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the list divider below each item except the last one.
 */
class DividerDecoration(
    context: Context,
    val insetStart: Int,
    val insetEnd: Int
) : a0_2() {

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

    override fun a(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: m0_2
    ) {
        val itemPosition = RecyclerView.L(view)
        val itemCount = state.b()

        // The position equal to state.b() minus one reserves no bottom space; every other item
        // reserves one divider height below it.
        if ((itemPosition == itemCount - 1)) {
            outRect.set(insetStart, 0, insetEnd, 0)
        } else {
            outRect.set(insetStart, 0, insetEnd, divider!!.intrinsicHeight)
        }
    }

    override fun c(
        canvas: Canvas,
        parent: RecyclerView,
        state: m0_2
    ) {
        val left = insetStart
        val right = parent.width - insetEnd

        // The last child gets no divider
        val lastIndex = parent.childCount - 2
        for (i in 0..lastIndex) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as d0_2

            // The divider starts just under the child's bottom margin, inside the space reserved
            // in a(), and spans the width between the two insets.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
