/*
 * Watches configuration updates after raising the global progress flag. A null value clears
 * loading and navigates back. Each other value is stored, its Office Online and upload flags are
 * copied into the share state, and the file's metadata and view or download status are loaded into
 * the file flow before loading is cleared.
 */
package com.elrovel.features.share.view

import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import configuration.ConfigurationFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.update

internal suspend fun ShareViewModel.observeConfiguration(
    configurationInteractor: ConfigurationInteractor,
) {
    globalProgress.emit(true)

    ConfigurationFlow
        .observe(configurationInteractor)
        .buffer(2)
        .collect { configuration ->
            if (configuration == null) {
                loadingState.emit(false)
                postBack()
            } else {
                _configuration.value = configuration

                _shareState.update {
                    it.copy(
                        allowOpenInOfficeOnline = configuration.allowOpenInOfficeOnline,
                        allowUploadToFolder = configuration.allowUploadToFolder,
                    )
                }

                // Prepare file metadata and check download/view status
                val fileAndDownload =
                    FlowData
                        .Loading()
                        .combineFileViewOrDownloadStatus(
                            getFileAndFiles,
                            configuration,
                        )

                // Collecting here suspends the outer collector until this flow completes, so newer
                // configurations wait in the buffer.
                fileAndDownload
                    .collect { data ->
                        _file.emit(data.data)
                    }

                loadingState.emit(false)
            }
        }
}
