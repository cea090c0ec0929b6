package com.elrovel.features.configuration.data.remote.dto

import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import config.ConfigurationData
import config.StorageData

/**
 * The server names two flags differently: phone backup is the app's media backup, photos its
 * album.
 */
fun PolicyRemoteDTO.toDomain(): ConfigurationData = ConfigurationData(
    hasMediaBackup = hasPhoneBackup,
    hasMedia = hasMedia,
    hasAlbum = hasPhotos,
    hasWebDav = hasWebDav,
    hasComputerBackup = hasComputerBackup,
    allowShare = allowShare,
    allowShareOfficeOnline = hasShareOfficeOnline,
    hasRecycleBin = hasRecycleBin,
    hasShareBankIdAuth = hasShareBankIDAuth,
    showHiddenFiles = showHiddenFiles,
)

/**
 * The five byte figures are copied as they come. Nothing here checks how totalUsed relates to used
 * and reserved.
 */
fun RemoteStorageDTO.toDomain(): StorageData =
    StorageData(size = size, available = available, used = used, reserved = reserved, totalUsed = totalUsed)

/**
 * Each URL keeps its name and its value; none is parsed or changed.
 */
fun RemoteWebUrlsDTO.toDomain(): EntityWebUrls = EntityWebUrls(
    filesUrl = filesUrl,
    backupUrl = backupUrl,
    commonUrl = commonUrl,
    accountUrl = accountUrl,
    settingsUrl = settingsUrl,
    backupManagementUrl = backupManagementUrl,
    syncManagementUrl = syncManagementUrl,
    supportUrl = supportUrl,
    wopiUrl = wopiUrl,
    partnerUrl = partnerUrl,
    retailerUrl = retailerUrl,
)
