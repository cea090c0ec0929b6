/*
 * Opens the upload dialog for parentId and paths, using a localized title and a result key of
 * UPLOAD_RESULT_KEY followed by parentId.
 */
package com.elrovel.features.selectdestination.view

import com.elrovel.AppDirections
import localization.StringLocalizatorImpl

internal suspend fun SelectDestinationViewModel.wantsToSelectDestination() {
    val title = (this.stringLocalizator as StringLocalizatorImpl).getString(2131952104)
    postNavigation(AppDirections.showUploadDialog(title,
            this.parentId!!,
            this.paths!!,
            false,
            true,
            "SelectDestinationViewModel.UPLOAD_RESULT_KEY" + this.parentId!!))
}
