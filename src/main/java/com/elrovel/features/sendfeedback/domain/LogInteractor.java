/*
 * Builds a flow for preparing a zipped log file. The file-provider repository supplies a flow of
 * the new zip file path, and a helper receives both this interactor and that flow to build the
 * returned flow. The zip repository is a public field, so the helper can reach it through the
 * instance it is given.
 */
package com.elrovel.features.sendfeedback.domain;

import com.elrovel.features.sendfeedback.data.LogFileProviderRepository;
import com.elrovel.features.sendfeedback.data.ZipRepository;

import kotlinx.coroutines.flow.FlowKt;

import kotlinx.coroutines.flow.Flow;

public final class LogInteractor {

    public final ZipRepository logFileStore;
    public final LogFileProviderRepository repository;

    public LogInteractor(LogFileProviderRepository logFileProviderRepository, ZipRepository zipRepository) {
        this.repository = logFileProviderRepository;
        this.logFileStore = zipRepository;
    }

    public final Flow prepareLogZip() {
        Flow zipFilePath = this.repository.provideNewFilePathForZipLogs();
        return LogInteractorKt.prepareLogZip(this, zipFilePath);
    }
}
