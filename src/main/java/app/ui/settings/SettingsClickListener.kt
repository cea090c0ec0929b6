/*
 * Routes a settings click to the matching callback. Kinds 0 to 8 cast owner to a view holder or
 * the adapter and item to its settings entry, then call onItemClick with it. Any other kind treats
 * owner as a NavController and item as an AppBarConfiguration and navigates up. Each cast must
 * match kind, or the click throws ClassCastException.
 */
package app.ui.settings

import android.view.View
import androidx.navigation.NavController
import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO.ViewContactSupport
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO.ViewMediaBackup
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO.ViewOpenHelp
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO.ViewOpenSourceLicenses
import androidx.navigation.ui.AppBarConfiguration
import main.fragment.observers.BooleanFunctionWrapper
import com.elrovel.features.more.settings.licenses.view.LicenseViewHolder
import settingsitems.ViewCacheSettings
import settingsitems.ViewLogout
import settingsitems.ViewSendFeedback
import themeholders.ThemeItemViewHolder
import themeitems.ThemeItem

/**
 * Shared settings click listener; [kind] selects which holder and item [owner] and [item] are.
 */
class SettingsClickListener(val owner: Any?, val kind: Int, val item: Any?) : View.OnClickListener {
    /**
     * The clicked view v is never read; everything comes from owner and item.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // Kinds 0 to 3 pair each single-purpose holder with its own item type.
            0 -> {
                val viewHolder = owner as FirstItemViewHolder
                viewHolder.onItemClick(item as ViewCacheSettings)
            }
            1 -> {
                val viewHolder = owner as SecondItemViewHolder
                viewHolder.onItemClick(item as ViewLogout)
            }
            2 -> {
                val viewHolder = owner as ThirdItemViewHolder
                viewHolder.onItemClick(item as ViewMediaBackup)
            }
            3 -> {
                val viewHolder = owner as FourthItemViewHolder
                viewHolder.onItemClick(item as ViewSendFeedback)
            }
            // Kinds 4, 5 and 6 share FifthItemViewHolder, whose callback takes any
            // ViewSettingsDTO, so help, contact-support and license items all go through it.
            4 -> {
                val viewHolder = owner as FifthItemViewHolder
                viewHolder.onItemClick(item as ViewOpenHelp)
            }
            5 -> {
                val viewHolder = owner as FifthItemViewHolder
                viewHolder.onItemClick(item as ViewContactSupport)
            }
            6 -> {
                val viewHolder = owner as FifthItemViewHolder
                viewHolder.onItemClick(item as ViewOpenSourceLicenses)
            }
            7 -> {
                val viewHolder = owner as ThemeItemViewHolder
                viewHolder.onItemClick(item as ThemeItem)
            }
            8 -> {
                // Here owner is the adapter itself rather than a view holder.
                val viewHolder = owner as SettingsAdapter
                viewHolder.onItemClick(item as LicenseEntry)
            }
            else -> {
                // Navigates up, falling back to the configured listener when that fails.
                val navController = owner as NavController
                val configuration = item as AppBarConfiguration
                // owner must be a HostNavController, not just any NavController, or this cast throws.
                val controller: NavController = navController
                controller.currentDestination
                // The fallback runs only when navigateUp() returns false; a null fallback
                // listener does nothing.
                if (!controller.navigateUp()) {
                    // The fallback listener is cast to BooleanFunctionWrapper, so a listener of
                    // any other type throws ClassCastException here.
                    val fallback = configuration.fallbackOnNavigateUpListener as BooleanFunctionWrapper?
                    fallback?.onNavigateUp()
                }
            }
        }
    }
}
