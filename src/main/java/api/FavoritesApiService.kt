/*
 * Retrofit calls that list, add and remove favorites; adding and removing return the raw Response,
 * while listing returns only the body.
 */
package api

import com.elrovel.features.favorites.data.remote.dto.FavoriteRequestRemoteDTO
import files.remote.dto.RemoteFileDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The user's favorite files. */
interface FavoritesApiService {

    /**
     * Throws on a non-2xx reply.
     */
    @GET("favorites")
    suspend fun getFavorites(): List<RemoteFileDTO>

    @POST("favorites")
    suspend fun makeFavorite(@Body body: FavoriteRequestRemoteDTO): Response<Unit>

    /**
     * Retrofit URL-encodes the id into one path segment.
     */
    @DELETE("favorites/{fileId}")
    suspend fun deleteFavorite(@Path("fileId") fileId: String): Response<Unit>
}
