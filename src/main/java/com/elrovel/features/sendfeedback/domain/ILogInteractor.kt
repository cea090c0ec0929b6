/*
 * Defines the outcome of zipping logs: a zip path on success, or failure.
 */
package com.elrovel.features.sendfeedback.domain

interface ILogInteractor {

    sealed class LogZipResult {
        data class Success(val zipFile: String) : LogZipResult()
        data object Failure : LogZipResult()
    }
}
