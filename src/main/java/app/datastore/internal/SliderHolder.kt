package app.datastore.internal

import android.view.View
import callbacks.ZoomClickListener
import slider.callback.SliderCallback

/**
 * The tap listener of one slider page: its [holder] and [adapter], and the [callback] that leads
 * to the screen. A tap is handed to [onTap].
 */
class SliderHolder(
    val callback: SliderCallback,
    val holder: Any,
    val adapter: Any,
    private val onTap: (View) -> Unit,
) : ZoomClickListener {
    override fun onClick(view: View) = onTap(view)
}
