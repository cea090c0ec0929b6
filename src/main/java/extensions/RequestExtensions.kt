package extensions

import okhttp3.Request

/** Headers every API request carries, whoever is signed in. */
object RequestExtensions {
    @JvmStatic
    fun prepare(builder: Request.Builder): Request.Builder = builder.header("Accept", "application/json")
}
