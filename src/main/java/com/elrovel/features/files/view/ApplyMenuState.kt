package com.elrovel.features.files.view

import android.view.Menu
import config.ConfigurationData

private suspend fun ConfigurationData.applyMenuState(menu: Menu) {
    // Menus without the create-folder item are left unchanged.
    menu.findItem(R.id.menu_create_folder)?.isVisible = menuItemFolderVisible
}
