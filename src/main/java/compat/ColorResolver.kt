package compat

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Resolves a colour resource against the context's theme. */
object ColorResolver {
    fun resolveColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun resolve(context: Context, @ColorRes id: Int): Int = resolveColor(context, id)
}
