package imageloading

import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * Lets the Glide module, which Glide creates, reach the app's OkHttp client.
 */
interface GlideEntryPoint {
    val okHttpClientProvider: Provider<OkHttpClient>
}
