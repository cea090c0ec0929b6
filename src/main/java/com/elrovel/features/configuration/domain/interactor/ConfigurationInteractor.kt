/*
 * Turns the repository's sync and read flows into the result types of IConfigurationInteractor.
 * Each method maps a ResultSuccess to the matching Success and a ResultFailure to Error. A
 * trailing catch then turns any exception thrown upstream, including one thrown inside the map,
 * into an Error built by ErrorCause.from, after which that flow completes. getStorage alone
 * reaches past the repository's own flows into its localSource and remoteSource, joining them
 * through networkBoundResource, and the last four methods only delegate to the others.
 */
package com.elrovel.features.configuration.domain.interactor

import com.elrovel.common.data.util.networkBoundResource
import com.elrovel.features.configuration.data.ConfigurationRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import errors.ErrorCause
import config.ConfigurationData
import results.ResultFailure
import results.ResultSuccess

class ConfigurationInteractor(private val repository: ConfigurationRepository) : IConfigurationInteractor {

    /**
     * The synced flag of a success is not passed on, so every Success built here keeps the default
     * isRemote of true.
     */
    fun syncWebUrls() = repository.syncWebUrls().map {
        when (it) {
            is ResultSuccess -> IConfigurationInteractor.WebUrlsResult.Success(it.data)
            is ResultFailure -> IConfigurationInteractor.WebUrlsResult.Error(it.error)
        }
    }.onEach { }.catch {
        // Only the first exception is reported: after this emit the flow ends and later values
        // from the repository are not collected.
        emit(IConfigurationInteractor.WebUrlsResult.Error(ErrorCause.from(it)))
    }

    /**
     * Unlike the web-URL and storage calls, this carries the repository's synced flag into
     * isRemote.
     */
    fun syncConfiguration() = repository.syncConfiguration().map {
        when (it) {
            is ResultSuccess -> IConfigurationInteractor.ConfigurationResult.Success(it.data, it.synced)
            is ResultFailure -> IConfigurationInteractor.ConfigurationResult.Error(it.error)
        }
    }.catch {
        emit(IConfigurationInteractor.ConfigurationResult.Error(ErrorCause.from(it)))
    }

    fun syncStorage() = repository.syncStorage().map {
        when (it) {
            is ResultSuccess -> IConfigurationInteractor.StorageResult.Success(it.data)
            is ResultFailure -> IConfigurationInteractor.StorageResult.Error(it.error)
        }
    }.onEach { }.catch {
        emit(IConfigurationInteractor.StorageResult.Error(ErrorCause.from(it)))
    }

    // Local-only reads the stored storage; otherwise the stored value is combined with a remote fetch that is saved locally.
    fun getStorage(isLocalOnly: Boolean) = (if (isLocalOnly) repository.localSource.getStorage().map {
        // false marks the stored value as not synced, but the map below discards the flag, since
        // StorageResult.Success has no field for it.
        ResultSuccess(it, false)
    } else networkBoundResource(
        query = {
            repository.localSource.getStorage()
        },
        fetch = {
            repository.remoteSource.getStorage()
        },
        saveFetchResult = { fetchResult ->
            repository.localSource.saveStorage(fetchResult)
        },
        authErrorFlow = repository.authErrorFlow
    )).map {
        // Both branches of getStorage meet here, so local-only and network-bound values reach
        // callers in the same StorageResult form.
        when (it) {
            is ResultSuccess -> IConfigurationInteractor.StorageResult.Success(it.data)
            is ResultFailure -> IConfigurationInteractor.StorageResult.Error(it.error)
        }
    }.onEach { }.catch {
        emit(IConfigurationInteractor.StorageResult.Error(ErrorCause.from(it)))
    }

    /**
     * A success with null data becomes an empty folder list, so callers never receive a null list
     * for a success.
     */
    fun getRootFolders() = repository.getRootFolders().map {
        when (it) {
            is ResultSuccess -> IConfigurationInteractor.RootFoldersResult.Success(it.data ?: listOf())
            is ResultFailure -> IConfigurationInteractor.RootFoldersResult.Error(it.error)
        }
    }.catch {
        emit(IConfigurationInteractor.RootFoldersResult.Error(ErrorCause.from(it)))
    }

    /**
     * A success with null data yields a default ConfigurationData() instead of an Error, keeping
     * ConfigurationResult.Success non-null.
     */
    fun getConfiguration(isLocalOnly: Boolean) = repository.getConfiguration(isLocalOnly).map { storage ->
        when (storage) {
            is ResultSuccess -> IConfigurationInteractor.ConfigurationResult.Success(storage.data ?: ConfigurationData(), storage.synced)
            is ResultFailure -> IConfigurationInteractor.ConfigurationResult.Error(storage.error)
        }
    }.catch {
        emit(IConfigurationInteractor.ConfigurationResult.Error(ErrorCause.from(it)))
    }

    /** The stored configuration and, unless [isLocalOnly], the server's after it. */
    fun observeConfiguration(isLocalOnly: Boolean = false) = getConfiguration(isLocalOnly)

    /** Fetches the configuration from the server and stores it. */
    fun refreshConfiguration() = syncConfiguration()

    /** The stored storage figures, emitted again on every change of the stored preferences. */
    fun observeStorage() = getStorage(true)

    /** Fetches the web URLs from the server and stores them (as syncWebUrls). */
    fun getWebUrls() = syncWebUrls()
}
