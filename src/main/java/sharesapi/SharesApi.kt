package sharesapi

import com.elrovel.features.share.data.remote.dto.RemoteCreateFileShareRequestDTO
import com.elrovel.features.share.data.remote.dto.RemoteFileShareDTO
import com.elrovel.features.share.data.remote.dto.RemoteUpdateFileShareRequestDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import share.dto.serializers.RemoteShareContentsDTO

/** Public links. A link has its own id; [getFileShare] looks it up by the shared file's id. */
interface SharesApi {

    /** One page of the user's links; [orderBy] is "Name|Created|LastAccessed asc|desc". */
    @GET("shares")
    suspend fun getFileShares(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String,
    ): RemoteShareContentsDTO

    @GET("shares/file/{fileId}")
    suspend fun getFileShare(@Path("fileId") fileId: String): RemoteFileShareDTO

    @POST("shares")
    suspend fun createFileShare(@Body body: RemoteCreateFileShareRequestDTO): RemoteFileShareDTO

    @PUT("shares/{id}")
    suspend fun updateFileShare(@Path("id") id: String, @Body body: RemoteUpdateFileShareRequestDTO): RemoteFileShareDTO

    @DELETE("shares/{id}")
    suspend fun deleteFileShare(@Path("id") id: String): Response<Unit>
}
