package com.elrovel.features.files.view

import com.elrovel.R
import android.view.Menu
import config.ConfigurationData

/** No policy flag limits folder creation, so the create-folder item stays visible. */
private val ConfigurationData.menuItemFolderVisible: Boolean get() = true

private suspend fun ConfigurationData.applyMenuState(menu: Menu) {
    // Menus without the create-folder item are left unchanged.
    menu.findItem(R.id.menuAddFolder)?.isVisible = menuItemFolderVisible
}

/** Shows the menu items the configuration allows. */
internal fun initObserveMenu(menu: Menu): suspend (ConfigurationData) -> Unit =
    { it.applyMenuState(menu) }
