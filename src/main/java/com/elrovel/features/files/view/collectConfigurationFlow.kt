package com.elrovel.features.files.view

import extensions.contextualFlow

/**
 * Collects configuration through contextualFlow(), suspending until it ends or is cancelled.
 */
suspend fun FilesViewModel.collectConfigurationFlow() {
    configurationInteractor
        .contextualFlow()
        .collect(configurationFlowCollector())
}
