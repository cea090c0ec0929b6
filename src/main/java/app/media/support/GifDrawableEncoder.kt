/*
 * Implements several interfaces in one class whose methods are mostly no-ops or fixed answers.
 * kind picks what j builds from the values p.b returns, l writes a read-only buffer view to a file
 * and returns false on IOException, and the companion turns a path string or File into a w_2 via
 * S8.g_2 and T8.c_2.d.
 */
package app.media.support

import S8.w_2
import android.content.Context
import android.util.Log
import com.bumptech.glide.load.EncodeStrategy
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import o0.N
import s1.v_2
import w4.p_2

class GifDrawableEncoder :
    A0.f_2, q1.i, w4.b_2, F1.n_2, F1.l_2, u1.a_2, u4.g_2 {

    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Both arguments are ignored; kind 4 sends j to its else branch.
     */
    constructor(registry: h1.d_2, arrayPool: N) {
        kind = 4
    }

    override fun a(d: q1.d_2): File? = null

    override fun b(code: Int, serializable: Serializable) {
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun c(s: String, provider: Provider?): Any {
        // A null provider means the default provider lookup; both calls throw
        // NoSuchAlgorithmException when s names no available algorithm.
        return if (provider == null) KeyFactory.getInstance(s)
        else KeyFactory.getInstance(s, provider)
    }

    override fun f(
        glide: com.bumptech.glide.b_2,
        lifecycle: F1.g_2,
        treeNode: F1.n_2,
        context: Context,
    ): com.bumptech.glide.l_2 {
        return k5.f_2(glide, lifecycle, treeNode, context)
    }

    override fun d(q: q1.g_2): EncodeStrategy =
        EncodeStrategy.SOURCE

    override fun e(d: q1.d_2, a: q4.a_2?) {}

    override fun j(p: p_2): Any {
        // Only kinds 3 and 5 have their own branches; every other kind, including 4, falls to
        // else. Values fetched but not kept are still cast, so a wrong type throws
        // ClassCastException.
        return when (kind) {
            3 -> {
                p.b(a_2::class.java) as a_2
                GifDrawableEncoder(0)
            }

            5 -> i(p.b(Context::class.java) as Context)

            else -> {
                p.b(L4.b_2::class.java) as L4.b_2
                p.b(d_2::class.java) as d_2
                L4.a_2(0)
            }
        }
    }

    override fun l(o: Any, file: File, g: q1.g_2): Boolean {
        val data = (o as v_2).get() as D1.d_2
        return try {
            M1.b_2.d(
                (data.e.b as D1.i).a.d.asReadOnlyBuffer(),
                file,
            )
            true
        } catch (e: IOException) {
            // The failure is logged only when WARN is enabled for the tag; other exception types
            // propagate.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun r() {}

    companion object {
        @JvmStatic
        fun toPath(
            path: String,
            normalize: Boolean,
        ): w_2 {
            val buffer = S8.g_2()
            buffer.j0(path)
            return T8.c_2.d(buffer, normalize)
        }

        @JvmStatic
        fun fileToPath(file: File): w_2 = w_2.n.run {
            toPath(file.toString(), false)
        }
    }
}
