package ui.decoration

import C0.a0_2
import C0.m0_2
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    val spanCount: Int,
    val horizontalSpacing: Int,
    val verticalSpacing: Int
) : a0_2() {

    override fun a(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: m0_2
    ) {
        val holder = parent.M(view)

        val adapterPos = RecyclerView.L(view).takeIf {
            it != RecyclerView.NO_POSITION
        } ?: holder.d

        if (adapterPos == RecyclerView.NO_POSITION) {
            return
        }

        val column = adapterPos % spanCount

        // Example, 3 spans, spacing 30: columns get left/right 30/10, 20/20 and 10/30, so each
        // inner gap totals 30 and the outer edges get the full spacing.
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
        outRect.right = (column + 1) * horizontalSpacing / spanCount

        // Only the first row gets top spacing.
        if (adapterPos < spanCount) {
            outRect.top = verticalSpacing
        }
        outRect.bottom = verticalSpacing
    }
}
