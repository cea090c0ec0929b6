package app.extensions

import android.view.Window
import androidx.core.view.WindowCompat

/** True lays the content out inside the system bars; false draws it behind them, full screen. */
fun setFullscreen(window: Window, fitsSystemWindows: Boolean) =
    WindowCompat.setDecorFitsSystemWindows(window, fitsSystemWindows)
