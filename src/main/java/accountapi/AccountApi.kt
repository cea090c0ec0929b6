/*
 * Declares suspend Retrofit GET calls relative to the base URL; Retrofit builds the
 * implementation.
 */
package accountapi

import com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientsDTO
import com.elrovel.features.more.settings.data.remote.dto.RemoteAccountInfoDTO
import retrofit2.http.GET

/** The signed-in user's account and its computer-backup clients. */
interface AccountApi {

    /**
     * Returns the decoded body; a non-2xx reply throws instead.
     */
    @GET("account")
    suspend fun getAccountInfo(): RemoteAccountInfoDTO

    @GET("backup/clients")
    suspend fun getBackupClients(): RemoteBackupClientsDTO
}
