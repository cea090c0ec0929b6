package com.elrovel.features.more.public_links.view

import com.elrovel.R

internal suspend fun PublicLinksViewModel.doRemovePublicLink(itemId: String) {
    shareInteractor
        .deleteShare(itemId)
        .collect { event ->
            when (event) {
                is EventDeleteRequestStarted -> {
                    // Shows global progress and drops the pull-to-refresh spinner so only one
                    // indicator is visible.
                    globalProgress.emit(true)
                    refreshingState.emit(false)
                }
                is EventDeleteRequestFinished -> {
                    // Progress is hidden either way; only a successful delete triggers a list
                    // refresh.
                    globalProgress.emit(false)
                    if (event.success) {
                        emitRefreshOnStart()
                    } else {
                        postMessageDialog(
                            title = stringLocalizator.getString(
                                res = R.string.m_apply_to_all_question,
                                formatArgs = arrayOf<Any>()
                            )
                        )
                    }
                }
            }
        }
}
