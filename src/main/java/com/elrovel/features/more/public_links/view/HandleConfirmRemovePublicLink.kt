package com.elrovel.features.more.public_links.view

import com.elrovel.R

private suspend fun PublicLinksViewModel.handleConfirmRemovePublicLink(
    itemId: String
) {
    // Progress is raised before the request and again on its start event.
    globalProgress.emit(true)
    shareInteractor.getFileShare(
        itemId = itemId
    ).collect { event ->
        when (event) {
            is EventUnShareRequestStarted -> {
                globalProgress.emit(true)
            }
            is EventUnShareRequestFinished -> {
                // Success only clears the refreshing flag; progress is hidden only on the failure
                // path, after the dialog is posted.
                if (event.success) {
                    changeRefreshStatus()
                } else {
                    postMessageDialog(
                        title = stringLocalizator.getString(
                            res = R.string.c_delete_public_link_share,
                            formatArgs = arrayOf<Any>()
                        )
                    )
                    globalProgress.emit(false)
                }
            }
        }
    }
}
