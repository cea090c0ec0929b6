package com.elrovel.features.more.settings.data

import com.elrovel.features.more.settings.data.local.AccountLocalSource
import com.elrovel.features.more.settings.data.remote.AccountRemoteSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach
import results.FavoritesResultError
import results.ResultSuccess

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
}
