package com.elrovel.features.more.public_links.view

import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareItem

internal suspend fun PublicLinksViewModel.editPublicLink(
    data: EntityShareItem
) {
    globalProgress.emit(true)
    shareInteractor.getFileShare(
        itemId = data.itemId
    ).collect { event ->
        when (event) {
            is EventUnShareRequestStarted -> {
                globalProgress.emit(true)
            }
            is EventUnShareRequestFinished -> {
                if (event.success) {
                    // Navigation to the editor happens only after the share fetch succeeds, keyed
                    // by data.itemId.
                    postNavigation(
                        AppDirections.editPublicLink(
                            data.itemId
                        )
                    )
                    changeRefreshStatus()
                } else {
                    // On failure the user stays on this screen, sees a dialog, and progress is
                    // hidden.
                    postMessageDialog(
                        title = stringLocalizator.getString(
                            res = R.string.c_create_public_link,
                            formatArgs = arrayOf<Any>()
                        )
                    )
                    globalProgress.emit(false)
                }
            }
        }
    }
}
