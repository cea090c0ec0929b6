package com.elrovel.features.more.public_links.view

import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareItem

private suspend fun PublicLinksViewModel.copyPublicLinkToClipboard(
    data: EntityShareItem
) {
    // Progress goes up before the fetch, so it shows even if the start event arrives late.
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
                    // The copied URL comes from the freshly fetched share in event.result, not
                    // from the list item.
                    clipBoardService.copy(
                        clipLabel = stringLocalizator.getString(
                            res = R.string.D_copy_public_link,
                            formatArgs = arrayOf<Any>()
                        ),
                        text = event.result.url
                    )
                    changeRefreshStatus()
                } else {
                    // On failure nothing is copied; a dialog is posted and progress is hidden.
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
