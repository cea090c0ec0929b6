package com.elrovel.features.files.view

import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile

@Suppress("FunctionName")
private suspend fun FilesViewModel.onCopyPublicLinkToClipboard(file: EntityFile) {
    // Progress is cleared on every emitted result, before it is handled, so both success and error
    // end loading.
    globalProgress.emit(true)
    shareInteractor.getPublicLink(file.id).collect {
        globalProgress.emit(false)
        when (it) {
            is ShareFileResult.Success -> {
                copyToClipboard(it.urlKey)
            }
            is ShareFileResult.Error -> {
                // Offline gets its own message; every other error falls back to the general one.
                when (it) {
                    ShareFileResult.Error.Offline -> {
                        showMessageAndLoading(Messages.create().withOffline())
                    }
                    else -> {
                        showMessageAndLoading(
                            Messages.create().withContent(
                                R.string.errorGeneral
                            )
                        )
                    }
                }
            }
        }
    }
}
