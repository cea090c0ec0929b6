package extensions

import android.annotation.SuppressLint
import androidx.appcompat.view.menu.MenuBuilder

object MenuHelper {
    /**
     * Shows the icons of an options menu's overflow items. Restricted API: a failure only loses
     * the icons.
     */
    @SuppressLint("RestrictedApi")
    fun enableIcons(menu: MenuBuilder) {
        try {
            menu.setOptionalIconsVisible(true)
        } catch (e: Exception) {
            logging.Logger3.instance.error("enableIcons $e")
        }
    }
}
