/*
 * Configures the app-wide Glide instance. URL images are fetched through the OkHttp client taken
 * from the Hilt graph, EntityFile and EntityShareItem models get their own stream loaders, and the
 * memory and disk caches get fixed sizes. Glide calls applyOptions while it builds itself and
 * registerComponents after that.
 */
package com.elrovel.common.view.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.share.domain.entity.EntityShareItem
import dagger.hilt.android.EntryPointAccessors
import imageloading.EntityLoaderFactory
import imageloading.GlideEntryPoint
import okhttp3.OkHttpClient
import timber.log.Timber
import java.io.InputStream

@GlideModule
class ElrovelGlideModule: AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        Timber.e("registerComponents")
        val appContext: Context = context.applicationContext ?: throw IllegalStateException()

        // EntryPointAccessors.fromApplication resolves the application-level Hilt component, so it
        // needs the application context taken above.
        val component = EntryPointAccessors.fromApplication(
            appContext,
            GlideEntryPoint::class.java
        )
        lateinit var okHttpClient: OkHttpClient
        // prepend places this OkHttp loader ahead of the default GlideUrl loader, so URL loads use
        // this client; the two append calls add the entity loaders after any loaders already
        // registered.
        okHttpClient = component.okHttpClientProvider.get()
        // 0 loads files, 1 loads share items
        registry
            .prepend(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(okHttpClient)
            )
            .append(
                EntityFile::class.java,
                InputStream::class.java,
                EntityLoaderFactory(0)
            )
            .append(
                EntityShareItem::class.java,
                InputStream::class.java,
                EntityLoaderFactory(1)
            )

    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        Timber.e("applyOptions")
        // The in-memory cache holds 100 * 1024 * 1024 = 104,857,600 bytes of loaded resources.
        builder.setMemoryCache(LruResourceCache(100*1024*1024))
        // The disk cache allows 300 * 1024 * 1024 = 314,572,800 bytes in a glideCache folder under
        // the app's internal cache directory, which the system may clear when storage runs low.
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                // cache directory name
                context, "glideCache",
                // number of bytes of cache
                300 * 1024 * 1024
            )
        )
    }
}
