package compat

import android.os.Build
import android.widget.PopupMenu
import androidx.annotation.RequiresApi

/** Shows the item icons of a popup menu (API 29 and later). */
object PopupMenuHelper {
    @RequiresApi(Build.VERSION_CODES.Q)
    fun enableIcons(popupMenu: PopupMenu) {
        popupMenu.setForceShowIcon(true)
    }
}
