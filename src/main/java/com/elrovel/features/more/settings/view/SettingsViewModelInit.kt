package com.elrovel.features.more.settings.view

import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor
import com.elrovel.features.more.settings.domain.IAccountInteractor
import config.StorageData
import kotlinx.coroutines.flow.combine
import logging.Logger3 as Logger

/** The collector of the settings screen's flows (kind 3: the mail report bundle). */
typealias SettingsEventCollector = SettingsViewModelCollector

/** The storage figures of a successful storage result. */
val IConfigurationInteractor.StorageResult.Success.data: StorageData?
    get() = storage

/** The help page is the support URL. */
val EntityWebUrls.helpUrl: String
    get() = supportUrl

/**
 * Combines the stored account, storage, configuration and the media backup switch. combine emits
 * once all four have emitted, then on every change, and each snapshot rebuilds the rows.
 */
internal suspend fun settingsViewModelInit(vm: SettingsViewModel) {
    combine(
        vm.settingsInteractor.getAccountInfo(true),
        vm.configInteractor.getStorage(true),
        vm.configInteractor.getConfiguration(true),
        vm.mediaBackupSettingsInteractor.repository.observeBackupEnabled()
    ) { accountRes: IAccountInteractor.AccountInfoResult,
        storageRes: IConfigurationInteractor.StorageResult,
        configRes: IConfigurationInteractor.ConfigurationResult,
        isMediaUpload: Boolean ->
        Logger.debug("${accountRes.javaClass.simpleName} $storageRes $configRes $isMediaUpload")
        SettingsViewModel.SettingsConfig(accountRes, storageRes, configRes, isMediaUpload)
    }.collect(SettingsViewModelCollector(0, vm))
}

/** Each start refreshes the account and the storage figures from the server. */
internal suspend fun settingsViewModelStart(vm: SettingsViewModel) {
    vm.settingsInteractor.syncAccountInfo().collect { Logger.debug("account $it") }
    vm.configInteractor.syncStorage().collect { Logger.debug("storage $it") }
}
