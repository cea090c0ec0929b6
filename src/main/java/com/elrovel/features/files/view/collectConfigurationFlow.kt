/*
 * Collects configuration results into this view model in reload-configuration mode, suspending
 * while the flow stays active.
 */
package com.elrovel.features.files.view

import app.files.bridge.ResultCollector

suspend fun FilesViewModel.collectConfigurationFlow() {
    configurationInteractor
        .getConfiguration(false)
        .collect(ResultCollector(this, ResultCollector.MODE_RELOAD_CONFIGURATION))
}
