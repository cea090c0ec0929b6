/*
 * Runs as an OkHttp interceptor that prepares every outgoing request and, once a signed-in user
 * with credentials is known, adds an Authorization header and may move the request to that user's
 * own API host. The user is not looked up per request: a coroutine started at construction
 * collects the authorized-user flow into a field, and intercept only reads that field. Until the
 * flow first emits, or after it fails, requests go out with only the prepared changes.
 */
package com.elrovel.common.data.remote.interceptors

import extensions.RequestExtensions
import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.features.auth.domain.entity.EntityUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class ApiInterceptor(
    scope: CoroutineScope,
    authDataSource: AuthRepository
) : Interceptor {

    /**
     * Written by the collecting coroutine and read by intercept; it stays null until the flow
     * emits a user.
     */
    private var currentUser: EntityUser? = null

    init {
        scope.launch {
            // A failing flow emits null, which clears the cached user instead of letting the error
            // escape the scope.
            authDataSource.getAuthorizedUser()
                .catch { emit(null) }
                .collect { user -> currentUser = user }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val newHeaders = request.newBuilder()
            .apply {
                RequestExtensions.prepare(this)
            }
        currentUser?.apply {
            auth?.let { auth ->
                newHeaders.addHeader("Authorization", auth.toString())

                // Redirect the request to the user's own host, prefixing its path segments
                val anotherUrl = userInfo.webUrlApi
                    .takeIf { it.isNotBlank() }
                    ?.toHttpUrlOrNull()
                if (anotherUrl != null) {
                    val oldUrlPath = chain.request().url.pathSegments.toTypedArray()
                    val newBuilder = request.url.newBuilder()
                    newBuilder.scheme(anotherUrl.scheme)
                    newBuilder.host(anotherUrl.host)
                    newBuilder.port(anotherUrl.port)
                    repeat(oldUrlPath.size) { newBuilder.removePathSegment(0) }
                    anotherUrl.pathSegments.forEach { if (it.isNotBlank()) newBuilder.addPathSegment(it) }
                    oldUrlPath.forEach { newBuilder.addPathSegment(it) }
                    val newUrl = newBuilder.build()
                    newHeaders.url(newUrl)
                }
            }
        }
        request = newHeaders.build()
        return chain.proceed(request)
    }
}
