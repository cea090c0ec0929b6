/*
 * Retrofit builds the implementation. Each suspend call sends a GET to its path under the client's
 * base URL and returns the body converted to the DTO, and a non-2xx response is thrown as
 * HttpException.
 */
package configurationapi

import com.elrovel.features.configuration.data.remote.dto.PolicyRemoteDTO
import com.elrovel.features.configuration.data.remote.dto.RemoteRootFolderDTO
import com.elrovel.features.configuration.data.remote.dto.RemoteStorageDTO
import com.elrovel.features.configuration.data.remote.dto.RemoteWebUrlsDTO
import retrofit2.http.GET

/** The account's policy, root folders, storage figures and web URLs. */
interface ConfigurationApi {

    @GET("configuration/policy")
    suspend fun getConfiguration(): PolicyRemoteDTO

    @GET("folders/root")
    suspend fun getRootFolders(): List<RemoteRootFolderDTO>

    @GET("account/storage")
    suspend fun getStorage(): RemoteStorageDTO

    @GET("configuration/urls")
    suspend fun getWebUrls(): RemoteWebUrlsDTO
}
