package com.elrovel.features.more.public_links.view

import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareItem

internal suspend fun PublicLinksViewModel.openLinkInBrowser(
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
                // Success opens event.result.url externally, so the URL is fetched fresh rather
                // than taken from data.
                if (event.success) {
                    // Here the refreshing flag is cleared before the browser action is posted.
                    changeRefreshStatus()
                    postExternalLinkViewAction(
                        ExternalLinkViewAction(
                            url = event.result.url
                        )
                    )
                } else {
                    // Failure posts a dialog, hides progress and opens nothing.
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
