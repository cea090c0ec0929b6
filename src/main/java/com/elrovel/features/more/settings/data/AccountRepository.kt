package com.elrovel.features.more.settings.data

import com.elrovel.features.more.settings.data.local.AccountLocalSource
import com.elrovel.features.more.settings.data.remote.AccountRemoteSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import results.FavoritesResultError
import results.ResultSuccess
import com.elrovel.common.data.util.networkBoundResource
import com.elrovel.features.more.settings.data.remote.dto.toEntity
import com.elrovel.features.more.settings.domain.entity.EntityAccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import results.FavoritesResult

class AccountRepository(
  private val remoteSource: AccountRemoteSource,
  private val localSource: AccountLocalSource,
  private val authErrorFlow: MutableSharedFlow<Boolean>
) {
    /**
     * onEach runs only while the returned flow is collected, so nothing is saved or signalled
     * unless a caller collects it.
     */
    fun syncAccountInfo() = remoteSource.getAccountInfo().onEach {
        if (it is ResultSuccess) {
            // A success carrying null data throws here and ends the flow.
            localSource.saveAccountInfo(it.data!!)
        } else if (it.error is FavoritesResultError) {
            authErrorFlow.emit(true)
        }
    }

    /**
     * The stored account; unless [localOnly], the server's account follows and is stored. An auth
     * failure of the fetch is sent to authErrorFlow.
     */
    fun getAccountInfo(localOnly: Boolean): Flow<FavoritesResult<EntityAccountInfo?>> =
        if (localOnly) localSource.getAccountInfo().map { ResultSuccess(it, false) }
        // local data first, then the remote fetch mapped into the same stream
        // Only the remote branch uses the repository's authErrorFlow; the local-only branch
        // never touches it.
        else networkBoundResource<EntityAccountInfo?, EntityAccountInfo>(
            query = { localSource.getAccountInfo() },
            fetch = { remoteSource.getAccountInfo().map { r -> if (r is ResultSuccess) ResultSuccess(r.data.toEntity()) else r as FavoritesResult<Nothing> } },
            saveFetchResult = { localSource.saveAccountInfo(it) },
            authErrorFlow = authErrorFlow,
        )
}
