/*
 * Turns a stream of zip paths into zip results. For each path, logs are read once from the
 * repository and zipped to that path. A newer path cancels any work still running for an older
 * one. A null path, no logs or a failed zip each give Failure.
 */
package com.elrovel.features.sendfeedback.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import logging.Logger3 as Logger

/**
 * For each new zip path, the zip result of the latest one (LogInteractor.prepareLogZip()).
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun prepareLogZip(interactor: LogInteractor, zipFilePaths: Flow<String?>): Flow<ILogInteractor.LogZipResult> =
    zipFilePaths.transformLatest { emitAll(interactor.prepareLogZip(it)) }


    /**
     * Each branch returns a one-item flow, so emitAll above emits exactly one result for each path
     * that finishes.
     */
    suspend fun LogInteractor.prepareLogZip(zipFile: String?) : Flow<ILogInteractor.LogZipResult> = when (zipFile) {
        null -> flowOf(ILogInteractor.LogZipResult.Failure)
        else -> {
            val logFiles = repository.provideLogs().first()
            if (logFiles == null || logFiles.size <= 0) {
                flowOf(ILogInteractor.LogZipResult.Failure)
            } else {
                val isLogsSaved = logFileStore.makeZipRepository(zipFile, logFiles).first()
                if (isLogsSaved) {
                    Logger.log("zip file created successfully $zipFile")
                    flowOf(ILogInteractor.LogZipResult.Success(zipFile))
                } else flowOf(ILogInteractor.LogZipResult.Failure)
            }
        }
    }
