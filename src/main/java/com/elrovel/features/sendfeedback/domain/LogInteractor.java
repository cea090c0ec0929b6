package com.elrovel.features.sendfeedback.domain;

import com.elrovel.features.sendfeedback.data.LogFileProviderRepository;
import com.elrovel.features.sendfeedback.data.ZipRepository;

import kotlinx.coroutines.flow.d_2;

import app.files.bridge.FlowSourceAdapter;

import flows.CollectableSource;

public final class LogInteractor {

    public final ZipRepository logFileStore;
    public final LogFileProviderRepository repository;

    public LogInteractor(LogFileProviderRepository logFileProviderRepository, ZipRepository zipRepository) {
        this.repository = logFileProviderRepository;
        this.logFileStore = zipRepository;
    }

    public final FlowSourceAdapter prepareLogZip() {
        CollectableSource zipFilePath = this.repository.provideNewFilePathForZipLogs();
        // A new zip file path is requested first and paired with the prepareLogZip block, which
        // receives this interactor and so both repositories.
        return d_2.m(new LogInteractor$prepareLogZip$1(this, null), zipFilePath);
    }
}
