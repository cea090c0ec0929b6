package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import k4.a_2
import k9.d_2

class AeadInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        d_2.a.e("create")
        a_2.a()
    }

    /**
     * Runs after TimberInitializer, so the log call in create has a tree to go to.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(TimberInitializer::class.java)
}
