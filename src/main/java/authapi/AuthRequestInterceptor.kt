package authapi

import okhttp3.Interceptor
import okhttp3.Response

/** Identity-server requests: asks for JSON answers. The token and user-info calls set the rest. */
class AuthRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
