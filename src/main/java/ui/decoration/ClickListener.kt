package ui.decoration

/** The tap listener of a ClickableZoomageView, under the name the gesture listener reads. */
typealias ClickListener = callbacks.ZoomClickListener
