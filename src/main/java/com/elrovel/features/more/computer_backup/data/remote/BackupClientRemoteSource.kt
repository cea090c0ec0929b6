/*
 * Requests the backup client list from the account API on the IO dispatcher, passes that call
 * through safeApiCall, and emits the result after mapping it with ClientsMapper.
 */
package com.elrovel.features.more.computer_backup.data.remote

import accountapi.AccountApi as ApiService
import app.extensions.mapResult
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.utils.AppCoroutineDispatchers
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClients
import kotlinx.coroutines.flow.Flow
import results.FavoritesResult
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class BackupClientRemoteSource(
  private val apiService: ApiService,
  private val dispatchers: AppCoroutineDispatchers
) {

  /**
   * The flow is cold, so each collection sends a new request and emits exactly one value.
   */
  fun getBackupClients(): Flow<FavoritesResult<EntityBackupClients>> = flow {
    val backupClientResponse = safeApiCall {
      // Only the API call moves to the IO dispatcher, while emit runs in the collector's context.
      withContext(dispatchers.io) {
        apiService.getBackupClients()
      }
    }

    emit(
      backupClientResponse.mapResult(
        transform = ClientsMapper()
      )
    )
  }

}
