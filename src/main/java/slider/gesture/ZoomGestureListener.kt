/*
 * Handles taps on a zoomable image view through GestureDetector callbacks, in one of two modes
 * fixed at construction. In mode 0 it only updates the view's isSingleTap and wasReleased flags,
 * which follow the detector's tap sequence. In any other mode, a single tap toggles the slider's
 * close button and toolbar cover, switches fullscreen and the system bars to match, and asks the
 * file adapter to rebind the current item.
 */
package slider.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.datastore.internal.SliderHolder
import app.extensions.setFullscreen
import com.elrovel.common.view.utils.ClickableZoomageView
import com.elrovel.features.slider.view.SliderFragment
import files.adapter.FileAdapter
import files.adapter.FileViewHolder
import slider.callback.SliderCallback
import ui.decoration.ClickListener

/**
 * Mode 0 keeps the tap state of the zoomable view; any other mode passes
 * single taps on to the view's click listener.
 */
class ZoomGestureListener(
    view: ClickableZoomageView,
    mode: Int,
) : GestureDetector.SimpleOnGestureListener() {
    @JvmField
    val mode: Int = mode

    /**
     * The view is held as ZoomableView, the type whose isSingleTap and wasReleased flags mode 0
     * writes; the other mode casts it back to ClickableZoomageView.
     */
    @JvmField
    val view: ZoomableView = view

    /**
     * Called for the down, the moves and the up of the second tap of a double tap. Any of these
     * clears isSingleTap, and the up also sets wasReleased. Returns false in every mode.
     */
    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
        when (this.mode) {
            0 -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    this.view.wasReleased = true
                }
                this.view.isSingleTap = false
            }
        }
        return false
    }

    /**
     * Returning true makes the detector report the initial down as handled, which the caller of
     * its onTouchEvent relies on to keep receiving the rest of the gesture.
     */
    override fun onDown(motionEvent: MotionEvent): Boolean {
        return true
    }

    /**
     * Called only once the double-tap timeout passes with no second tap, so for a single tap
     * isSingleTap is true from the lift until this call clears it.
     */
    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        when (this.mode) {
            0 -> {
                this.view.isSingleTap = false
            }
        }
        return false
    }

    /**
     * Runs on every tap lift, including the first tap of a double tap. In mode 0 the flag set here
     * is cleared again by onSingleTapConfirmed or onDoubleTapEvent.
     */
    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        when (this.mode) {
            0 -> {
                this.view.isSingleTap = true
            }
            else -> {
                // Each cast down this chain throws ClassCastException if the listener, its
                // callback or its fragment has another type; with no listener set, the tap does
                // nothing.
                val clickListener: ClickListener? = (this.view as ClickableZoomageView).listenerClick
                if (clickListener != null) {
                    val sliderHolder = clickListener as SliderHolder
                    val callback = sliderHolder.callback as SliderCallback
                    val sliderFragment = callback.fragment as SliderFragment
                    val sliderBinding = sliderFragment.binding
                    // Toggle the slider controls; the toolbar cover follows the close button.
                    val buttonClose = sliderBinding.buttonClose
                    buttonClose.visibility = if (buttonClose.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    sliderBinding.coverToolbarView.visibility =
                        if (buttonClose.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    val root = sliderBinding.root
                    // With the controls now visible, setFullscreen is called with true and the
                    // system bars are shown.
                    if (buttonClose.visibility == View.VISIBLE) {
                        setFullscreen(sliderFragment.requireActivity().window, true)
                        val controller = ViewCompat.getWindowInsetsController(root)
                        if (controller != null) {
                            controller.show(WindowInsetsCompat.Type.systemBars())
                        }
                    } else {
                        // With the controls now hidden, setFullscreen gets false and the bars are
                        // hidden, though they can come back briefly with a swipe.
                        setFullscreen(sliderFragment.requireActivity().window, false)
                        val controller = ViewCompat.getWindowInsetsController(root)
                        if (controller != null) {
                            controller.hide(WindowInsetsCompat.Type.systemBars())
                        }
                        if (controller != null) {
                            controller.systemBarsBehavior =
                                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    }
                    // Rebinds only the holder's own position, with count 1 and a null payload, so
                    // the adapter redraws just that item for the new control state.
                    val position = (sliderHolder.holder as FileViewHolder).bindingPosition()
                    (sliderHolder.adapter as FileAdapter).notifyItemRangeChanged(position, 1, null)
                }
            }
        }
        return false
    }
}
