package com.elrovel.features.download.view

/**
 * Progress of a download as the download dialog sees it.
 */
sealed class ProgressData {
    data object Empty : ProgressData()
    data object Loading : ProgressData()
    data object Success : ProgressData()
    data class Error(val e: Throwable) : ProgressData()
}
