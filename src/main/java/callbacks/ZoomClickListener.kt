package callbacks

import android.view.View

/** Receives a confirmed single tap on a ClickableZoomageView. */
fun interface ZoomClickListener {
    fun onClick(view: View)
}
