/*
 * Registers Tink's AEAD primitives at app startup, after TimberInitializer has planted the tree
 * that the log call uses.
 */
package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import com.google.crypto.tink.aead.AeadConfig
import timber.log.Timber

class AeadInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Timber.i("create")
        AeadConfig.register()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(TimberInitializer::class.java)
}
