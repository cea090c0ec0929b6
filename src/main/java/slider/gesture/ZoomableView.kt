package slider.gesture

/** The tap state a zoomable image keeps for ZoomGestureListener's mode 0. */
interface ZoomableView {
    var wasReleased: Boolean
    var isSingleTap: Boolean
}
