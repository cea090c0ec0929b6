/*
 * Offsets grid items so that the outer edges and every gap between columns all get
 * horizontalSpacing, the first row gets verticalSpacing above it, and every item gets it below.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    val spanCount: Int,
    val horizontalSpacing: Int,
    val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val holder = parent.getChildViewHolder(view)

        // When the view has no current adapter position the holder's old position is used instead,
        // and if that is missing too the offsets are left untouched.
        val adapterPos = parent.getChildAdapterPosition(view).takeIf {
            it != RecyclerView.NO_POSITION
        } ?: holder.oldPosition

        if (adapterPos == RecyclerView.NO_POSITION) {
            return
        }

        val column = adapterPos % spanCount

        // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and 10/30, so
        // each gap adds up to 30.
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
        outRect.right = (column + 1) * horizontalSpacing / spanCount

        if (adapterPos < spanCount) {
            outRect.top = verticalSpacing
        }
        outRect.bottom = verticalSpacing
    }
}
