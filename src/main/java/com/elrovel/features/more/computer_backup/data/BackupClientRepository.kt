package com.elrovel.features.more.computer_backup.data

import com.elrovel.features.more.computer_backup.data.remote.BackupClientRemoteSource
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClients as BackupClientWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure

class BackupClientRepository(
    val remoteDataSource: BackupClientRemoteSource,
    val authErrorFlow: MutableStateFlow<Boolean>
) {

    // Reports an auth error whenever loading the backup clients fails with one
    fun getBackupClients(): Flow<FavoritesResult<BackupClientWrapper?>> = remoteDataSource.getBackupClients().onEach {
        // Other failures and successes pass through unchanged. Because authErrorFlow is a state
        // flow, repeated true values do not notify collectors again.
        if (it is ResultFailure && it.error is FavoritesResultError) {
            authErrorFlow.emit(true)
        }
    }
}
