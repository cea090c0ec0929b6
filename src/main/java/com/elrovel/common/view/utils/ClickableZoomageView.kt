/*
 * Extends ZoomageView so that each touch event is also passed to a GestureDetector built with a
 * ZoomGestureListener for this view, while ZoomageView still handles the same event and decides
 * what is returned.
 */
package com.elrovel.common.view.utils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import callbacks.ZoomClickListener
import com.jsibbold.zoomage.ZoomageView
import slider.gesture.ZoomGestureListener
import slider.gesture.ZoomableView

class ClickableZoomageView(context: Context?, attrs: AttributeSet?) : ZoomageView(
    context, attrs
), ZoomableView {
    override var wasReleased = false
    override var isSingleTap = false

    private lateinit var customGestureDetector: GestureDetector

    var listenerClick: ZoomClickListener? = null

    init {
        customGestureDetector = GestureDetector(this.context, ZoomGestureListener(this, 1))
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // A null event skips the detector, and the detector's own result is ignored, so pinch
            // zoom and pan keep working for every event.
            customGestureDetector.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }


}
