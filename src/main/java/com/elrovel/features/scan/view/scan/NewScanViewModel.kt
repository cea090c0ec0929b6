/*
 * Drives the document-scan screen. A scanned PDF's URI is resolved into files, and each file is
 * passed through the scan-name formatter. The results go to ExtractedFilesCollector, which ends
 * the scan and opens the upload dialog. Leaving the screen goes through back(), which first emits
 * false to the shared progress flow and then posts back navigation.
 */
package com.elrovel.features.scan.view.scan

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.elrovel.common.domain.file.IExtractFileInteractor.ExtractFilesResult
import app.scan.ScanNameFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import localization.StringLocalizator
import app.auth.storage.AuthStoreAdapter
import com.elrovel.common.domain.file.IExtractFileInteractor

internal class NewScanViewModel(
    savedStateHandle: SavedStateHandle,
    private val navigation: ScanNameFormatter,
    val helper: IExtractFileInteractor,
    val stringLocalizator: StringLocalizator,
    val globalProgress: MutableStateFlow<Boolean>,
) : BaseViewModel(savedStateHandle) {

    /**
     * These are the arguments of the navigation that opened this screen; the collector reads
     * parentID and resultKeyPostfix from them.
     */
    val args by navArgs<NewScanFragmentArgs>()

    /** The scan-name formatter (read by the mapped-flow collector). */
    val scanNameFormatter: ScanNameFormatter get() = navigation

    /** Leaves the scan screen. */
    suspend fun finishScan() = postBack()

    /** The scanner could not be started or failed: leave like back. */
    fun onScanFailed() = back()

    fun back() {
        viewModelScope.launch {
            globalProgress.emit(false)
            finishScan()
        }
    }

    fun savePdf(uri: Uri) {
        viewModelScope.launch {
            // Failures pass through unchanged, and only successful file lists are renamed before
            // being collected.
            helper
                .resolveUris(listOf(uri.toString()))
                .map { result ->
                    when (result) {
                        is ExtractFilesResult.Success ->
                            ExtractFilesResult.Success(result.files.map { file -> navigation.format(file) })
                        is ExtractFilesResult.Failed -> result
                    }
                }
                .collect(ExtractedFilesCollector(this@NewScanViewModel))
        }
    }
}
