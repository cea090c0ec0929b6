/*
 * Resolves the theme's list divider drawable once and uses it in two steps of each layout pass.
 * getItemOffsets reserves the drawable's intrinsic height below rows whose adapter view type is
 * not 0. onDraw then paints the drawable across the full RecyclerView width, starting just under
 * each qualifying child's bottom margin.
 */
package app.ui.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider below each row, except below header rows (view type 0)
 * and below rows that are followed by a header.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider: Drawable?

    /**
     * Default divider will be used
     */
    init {
        // Reads the platform listDivider attribute from the context's theme and recycles the array
        // once the drawable is taken. If the theme gives no drawable, divider stays null and the
        // !! uses below throw.
        val styledAttributes = context.obtainStyledAttributes(ATTRS)
        divider = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val dataSource = parent.adapter!!
        val item = parent.getChildLayoutPosition(view)
        val viewType = dataSource.getItemViewType(item)
        if(viewType == 0) {
            outRect.set(0, 0, 0, 0)
        }
        else {
            outRect.set(0, 0, 0, divider!!.intrinsicHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = 0
        val right = parent.width
        val adapter = parent.adapter!!
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val hasPreviousADivider = position != -1 && adapter.getItemViewType(position) == 0
            val hasNextADivider = position < adapter.itemCount-1 && adapter.getItemViewType(position+1) == 0
            // Example with view types [0,1,1,0,1]: position 0 is a header, so no line is drawn; 1
            // draws; 2 is followed by a header, so none; 4 is last, so hasNextADivider is false
            // and it draws. A child with no adapter position (-1) always gets a line.
            if(position == -1 || !hasPreviousADivider && !hasNextADivider) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider!!.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
