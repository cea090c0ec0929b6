package com.elrovel.features.auth.data.remote

/**
 * The identity server's base URL: the sign-in page, the token call and the user-info call all
 * hang off it. Default is the product's host; the system property [PROPERTY] overrides it (tests
 * and the start command point it at the stub server, e.g. "http://127.0.0.1:8080/identity/").
 */
object IdentityServer {
    const val PROPERTY = "elrovel.identity.url"
    const val DEFAULT_URL = "https://ws1.cloudfiles.example/identity/"

    /** Always ends with "/", as Retrofit's baseUrl needs. */
    @JvmStatic
    val baseUrl: String
        get() = (System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL)
            .let { if (it.endsWith("/")) it else "$it/" }

    /** The sign-in page the WebView opens. */
    @JvmStatic
    val authorizeUrl: String
        get() = baseUrl + "core/connect/authorize"

    /**
     * Base URL for the API Retrofit: the root of the identity host. ApiInterceptor moves every
     * signed-in call to the user's webUrlApi, so this only matters before sign-in.
     */
    @JvmStatic
    val apiBaseUrl: String
        get() = baseUrl.substringBefore("://") + "://" + baseUrl.substringAfter("://").substringBefore("/") + "/"
}
