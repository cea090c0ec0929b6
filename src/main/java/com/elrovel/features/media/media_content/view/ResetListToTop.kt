/*
 * Logs the reset flag. Only when the flag is true does it then emit 0 on the sort position flow
 * and then on the files events flow.
 */
package com.elrovel.features.media.media_content.view

import logging.Logger3 as Logger

class ResetListToTop(private val resetToStartFlow: Boolean, private val viewModel: MediaContentViewModel) {
    suspend operator fun invoke() {
        Logger.instance.e("_needRefreshToStartFlow set $resetToStartFlow")
        if (resetToStartFlow.not()) {
            return
        }
        viewModel.sortPosition.emit(0)
        viewModel.filesEvents.emit(0)
    }
}
