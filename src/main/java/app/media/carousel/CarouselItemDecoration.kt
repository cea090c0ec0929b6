/*
 * Decorates a RecyclerView in one of two modes fixed by the constructor used: the no-argument
 * constructor sets up line drawing over a CarouselLayoutManager, and the two-argument one sets up
 * symmetric spacing around media items. The untyped payload and content fields are cast in each
 * callback according to mode, so they must stay paired with the constructor that set them.
 * getItemOffsets acts only in mode 1 and onDraw only in mode 0. The private extensions at the end
 * supply the orientation check and the padded line ends that onDraw uses.
 */
package app.media.carousel

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.CarouselLayoutManager
import com.elrovel.features.media.media_content.view.MediaContentFragment
import com.elrovel.features.media.view.dto.MediaType
import java.util.ArrayList
import java.util.Collections

class CarouselItemDecoration : RecyclerView.ItemDecoration {

    // 0: draws lines over a carousel, 1: adds spacing around media items
    @JvmField
    val mode: Int

    /**
     * Holds a Paint in mode 0 and a MediaType in mode 1; content likewise holds the marker list in
     * mode 0 and the fragment in mode 1. A mode paired with the other mode's objects makes the
     * casts in the callbacks throw ClassCastException.
     */
    @JvmField
    val payload: Any?

    @JvmField
    val content: Any?

    constructor() : super() {
        mode = 0
        // The 5f stroke width is replaced by a dimension resource on every draw in onDraw, so it only
        // applies before the first draw.
        payload = Paint().apply {
            strokeWidth = 5f
            color = -0xff01
        }
        // The wrapper stops later code from adding entries through this reference.
        content = Collections.unmodifiableList(
            ArrayList<d_2>()
        )
    }

    constructor(type: MediaType, fragment: MediaContentFragment) : super() {
        mode = 1
        payload = type
        content = fragment
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            1 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val holder: RecyclerView.ViewHolder = parent.getChildViewHolder(view)
                // Views of item type 1 keep only what super set.
                if (holder.itemViewType != 1) {
                    val adapterPosition = parent.getChildAdapterPosition(view)
                    // RecyclerView reports -1 when a view has no adapter position; mapping it to
                    // null lets the oldPosition fallback below apply.
                    val position = if (adapterPosition == -1) null else adapterPosition
                    // Falls back to holder.oldPosition when the view has no adapter position. If both are
                    // -1, outRect keeps whatever super set.
                    if ((position ?: holder.oldPosition) != -1) {
                        val fragment = content as MediaContentFragment
                        // Photos and every other media type use different dimension resources; in
                        // both, left equals right and top equals bottom, so the spacing is
                        // symmetric. The sizes are read through requireContext on each call, which
                        // throws if the fragment is not attached.
                        if ((payload as MediaType) == MediaType.Photos) {
                            outRect.set(
                                fragment.requireContext().resources.getDimensionPixelSize(2131165335),
                                fragment.requireContext().resources.getDimensionPixelSize(2131166048),
                                fragment.requireContext().resources.getDimensionPixelSize(2131165335),
                                fragment.requireContext().resources.getDimensionPixelSize(2131166048),
                            )
                        } else {
                            outRect.set(
                                fragment.requireContext().resources.getDimensionPixelSize(2131165336),
                                fragment.requireContext().resources.getDimensionPixelSize(2131166049),
                                fragment.requireContext().resources.getDimensionPixelSize(2131165336),
                                fragment.requireContext().resources.getDimensionPixelSize(2131166049),
                            )
                        }
                    }
                }
            }

            else -> {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    /**
     * Mode 1 has no branch here, so it draws nothing.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0 -> {
                val linePaint = payload as Paint
                linePaint.strokeWidth =
                    parent.resources.getDimension(2131165468)
                val markers = content as List<d_2>
                for (marker in markers) {
                    // Blend of magenta towards blue with a ratio of 0
                    val inverseRatio = 1.0f - 0.0f
                    // With ratio 0 each channel reduces to the first color's channel, e.g. alpha =
                    // a × 1.0 + b × 0.0 = a, so the paint color stays the one set in the
                    // constructor.
                    val alpha = Color.alpha(-0xff01) * inverseRatio + Color.alpha(Color.BLUE) * 0.0f
                    val red = Color.red(-0xff01) * inverseRatio + Color.red(Color.BLUE) * 0.0f
                    val green = Color.green(-0xff01) * inverseRatio + Color.green(Color.BLUE) * 0.0f
                    val blue = Color.blue(-0xff01) * inverseRatio + Color.blue(Color.BLUE) * 0.0f
                    linePaint.color = Color.argb(
                        alpha.toInt(),
                        red.toInt(),
                        green.toInt(),
                        blue.toInt(),
                    )
                    // The cast throws ClassCastException if the RecyclerView uses another layout
                    // manager.
                    val layoutManager = parent.layoutManager as CarouselLayoutManager
                    // Horizontal carousels get a vertical line at x = 0 from the top padding to
                    // height minus bottom padding; vertical ones get a horizontal line at y = 0
                    // from the left padding to width minus right padding.
                    if (layoutManager.H0()) {
                        canvas.drawLine(
                            0f,
                            layoutManager.q.l(),
                            0f,
                            layoutManager.q.g(),
                            linePaint
                        )
                    } else {
                        canvas.drawLine(
                            layoutManager.q.h(),
                            0f,
                            layoutManager.q.i(),
                            0f,
                            linePaint
                        )
                    }
                }
            }
        }
    }
}

// Mode 0 repeats Material's carousel debug decoration, whose keylines (d_2) and orientation helper
// (q) are internal to Material. Its keyline list is always empty here, so it draws nothing.
private typealias d_2 = Any
/**
 * q returns the same manager, so l, g, h and i read its own padding and size.
 */
private fun CarouselLayoutManager.H0(): Boolean = isHorizontal
private val CarouselLayoutManager.q: RecyclerView.LayoutManager get() = this
private fun RecyclerView.LayoutManager.l() = paddingTop.toFloat()
private fun RecyclerView.LayoutManager.g() = (height - paddingBottom).toFloat()
private fun RecyclerView.LayoutManager.h() = paddingLeft.toFloat()
private fun RecyclerView.LayoutManager.i() = (width - paddingRight).toFloat()
