package imageloading

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.share.domain.entity.EntityShareItem
import java.io.InputStream

/**
 * Lets Glide load the thumbnail of an [EntityFile] (kind 0) or an [EntityShareItem] (kind 1):
 * the model becomes the thumbnail URL of the files API (`files/{id}/content?thumbnail=true`),
 * or its content URL for a request that sets [THUMBNAIL] false, which the OkHttp GlideUrl loader
 * fetches. ApiInterceptor moves the placeholder host below to the signed-in user's API URL and
 * adds the Authorization header.
 */
class EntityLoaderFactory<T : Any>(private val kind: Int) : ModelLoaderFactory<T, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<T, InputStream> =
        EntityLoader(kind, multiFactory.build(GlideUrl::class.java, InputStream::class.java))

    override fun teardown() = Unit

    private class EntityLoader<T : Any>(
        private val kind: Int,
        private val urlLoader: ModelLoader<GlideUrl, InputStream>,
    ) : ModelLoader<T, InputStream> {

        override fun buildLoadData(model: T, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
            val id = when (kind) {
                0 -> (model as EntityFile).id
                else -> (model as EntityShareItem).itemId
            }
            return urlLoader.buildLoadData(GlideUrl("${BASE_URL}files/$id/content?version=0&thumbnail=${options.get(THUMBNAIL)}"), width, height, options)
        }

        override fun handles(model: T): Boolean = true
    }

    companion object {
        /** Rewritten to the user's API URL by ApiInterceptor. */
        const val BASE_URL = "https://api.elrovel.invalid/"

        /** Whether the request loads the thumbnail (list rows) or, set false, the file's content (the slider). */
        val THUMBNAIL: Option<Boolean> = Option.memory("imageloading.EntityLoaderFactory.THUMBNAIL", true)
    }
}
