/*
 * Opens an input dialog for naming a new folder, with a localized title, the platform cancel label
 * and further localized strings, plus a result key built from the CREATE_FOLDER_KEY text and
 * parentId.
 */
package com.elrovel.features.selectdestination.view

import com.elrovel.AppDirections
import localization.StringLocalizatorImpl
import text.Strings

internal suspend fun SelectDestinationViewModel.wantsToCreateFolder() {
    val localizator = this.stringLocalizator as StringLocalizatorImpl
    val title = localizator.getString(2131951741)
    // Appending parentId gives each parent folder its own result key.
    val keyPrefix = Strings.concat("SelectDestinationViewModel.CREATE_FOLDER_KEY", this.parentId)
    postNavigation(AppDirections.showInputDialog(title,
            localizator.getString(android.R.string.cancel),
            localizator.getString(2131951681),
            keyPrefix,
            localizator.getString(2131951747),
            localizator.getString(2131951742),
            null))
}

/** The parts joined into one result key (same text as the key template). */
private fun Strings.concat(vararg parts: Any?): String = get(*parts)
