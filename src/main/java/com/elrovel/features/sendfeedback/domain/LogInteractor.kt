package com.elrovel.features.sendfeedback.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import logging.Logger3 as Logger

class LogInteractor(
    private val repository : LogRepository,
    private val logFileStore: LogFileStore,
) {

    /**
     * Always yields a one-item flow. A null target, an empty or null log list, or a failed save
     * all give Failure.
     */
    suspend fun prepareLogZip(zipFile: String?) : Flow<ILogInteractor.LogZipResult> = when (zipFile) {
        null -> flowOf(ILogInteractor.LogZipResult.Failure)
        else -> {
            // first() takes only the current emission and waits for it. It throws if the flow
            // completes without emitting.
            val logFiles = repository.getLogFiles().first()
            if (logFiles == null || logFiles.size <= 0) {
                flowOf(ILogInteractor.LogZipResult.Failure)
            } else {
                val isLogsSaved = logFileStore.save(zipFile, logFiles).first()
                if (isLogsSaved) {
                    Logger.log("zip file created successfully $zipFile")
                    flowOf(ILogInteractor.LogZipResult.Success(zipFile))
                } else flowOf(ILogInteractor.LogZipResult.Failure)
            }
        }
    }
}
