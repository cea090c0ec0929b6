/*
 * Logs a file tap from MediaContentFragment and hands the file to wantsToOpenFile in a coroutine
 * on the fragment's view model scope.
 */
package com.elrovel.features.media.media_content.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.files.domain.entity.EntityFile
import logging.Logger3
import kotlinx.coroutines.launch

class MediaFileOpener(private val fragment: MediaContentFragment) {

    fun openFile(file: EntityFile) {
        with(fragment.viewModel) {
            Logger3.info("$this wantsToOpenFile ${file.name}:${file.id}")
            viewModelScope.launch { wantsToOpenFile(file, viewModel = this@with) }
        }
    }

}
