package authapi

import com.elrovel.features.auth.data.remote.dto.AuthTokenResponseRemoteDTO
import com.elrovel.features.auth.data.remote.dto.UserInfoResponseRemoteDTO
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The identity server's calls. Paths are relative to the identity base URL
 * ([com.elrovel.features.auth.data.remote.IdentityServer.baseUrl]).
 */
interface AuthApi {

    /** Trades the authorization code for a token (OAuth authorization-code grant). */
    @FormUrlEncoded
    @POST("core/connect/token")
    suspend fun requestToken(
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("redirect_uri") redirectUri: String,
    ): AuthTokenResponseRemoteDTO

    /** The signed-in user's API URL and id; [authorization] is "<tokenType> <accessToken>". */
    @GET("core/connect/userinfo")
    suspend fun getUserInfo(@Header("Authorization") authorization: String): UserInfoResponseRemoteDTO
}
