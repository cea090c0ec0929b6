/*
 * Declares the sealed results the configuration interactor emits, each split into a Success
 * carrying data and an Error carrying an ErrorCause, so a when over either case is exhaustive.
 */
package com.elrovel.features.configuration.domain.interactor

import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import config.ConfigurationData
import config.StorageData
import errors.ErrorCause

interface IConfigurationInteractor {

    sealed class StorageResult {
        /**
         * storage may be null, because the interactor passes the repository's data through
         * unchanged.
         */
        data class Success(val storage: StorageData?) : StorageResult()
        data class Error(val error: ErrorCause) : StorageResult()
    }

    sealed class WebUrlsResult {
        /**
         * isRemote defaults to true, and the interactor's syncWebUrls never overrides it.
         */
        data class Success(val data: EntityWebUrls?, val isRemote: Boolean = true) : WebUrlsResult()
        data class Error(val error: ErrorCause) : WebUrlsResult()
    }

    sealed class RootFoldersResult {
        data class Success(val rootFolders: List<EntityRootFolder>) : RootFoldersResult()
        data class Error(val error: ErrorCause) : RootFoldersResult()
    }

    sealed class ConfigurationResult {
        /**
         * data is non-null, because getConfiguration substitutes a default ConfigurationData when
         * the repository returns none.
         */
        data class Success(val data: ConfigurationData, val isRemote: Boolean) : ConfigurationResult()
        data class Error(val error: ErrorCause) : ConfigurationResult()
    }
}
