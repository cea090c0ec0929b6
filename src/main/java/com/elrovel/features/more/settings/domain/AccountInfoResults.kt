package com.elrovel.features.more.settings.domain

import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult
import com.elrovel.features.more.settings.data.remote.dto.RemoteAccountInfoDTO
import com.elrovel.features.more.settings.data.remote.dto.toEntity
import com.elrovel.features.more.settings.domain.entity.EntityAccountInfo
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess

/** Each repository value as a Success or an Error. */
private fun toAccountInfoResults(results: Flow<FavoritesResult<Any?>>): Flow<AccountInfoResult> = results.map {
    when (it) {
        is ResultSuccess -> AccountInfoResult.Success(
            when (val data = it.data) {
                is RemoteAccountInfoDTO -> data.toEntity()
                else -> data as EntityAccountInfo?
            }
        )
        is ResultFailure -> AccountInfoResult.Error(it.error)
    }
}

/** What AccountInteractor.getAccountInfo hands out: logged; an exception ends it with one Error. */
fun accountInfoResults(results: Flow<FavoritesResult<Any?>>): Flow<AccountInfoResult> =
    toAccountInfoResults(results).onEach { logGetAccountInfo(it) }.catch { emitGetAccountInfoError(it) }

/** What AccountInteractor.syncAccountInfo hands out: logged; an exception ends it with one Error. */
fun syncAccountInfoResults(results: Flow<FavoritesResult<Any?>>): Flow<AccountInfoResult> =
    toAccountInfoResults(results).onEach { logSyncAccountInfo(it) }.catch { emitSyncAccountInfoError(it) }
