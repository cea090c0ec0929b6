package app.files.bridge

import app.flow.TransformCollector
import kotlin.jvm.internal.Ref

// Wraps the downstream collector according to mode, then collects the upstream flow into it.
class FlowSourceAdapter<T>(val upstream: l8.e_2<T>, val mode: Int) : l8.e_2<T> {

    /**
     * Each call builds a fresh wrapper around this collector and collects upstream into it. Any
     * mode outside 0..22, negatives included, falls through to TransformCollector with 26.
     */
    override suspend fun b(collector: l8.f_2<T>) {
        when (mode) {
            // The TransformCollector codes are not the mode number and skip 8 to 10: mode 6 passes
            // 7, mode 7 passes 11.
            0 -> upstream.b(TransformCollector(collector, 3))
            1 -> upstream.b(TransformCollector(collector, 4))
            2 -> {
                val wrapped = kotlinx.coroutines.flow.i(collector)
                upstream.b(wrapped)
            }
            3 -> upstream.b(TransformCollector(collector, 5))
            4 -> {
                // A new Ref.IntRef per collection, so its value starts at 0 and is never shared
                // between collections.
                val counted = kotlinx.coroutines.flow.f_2(collector, Ref.IntRef(), 2)
                upstream.b(counted)
            }
            5 -> upstream.b(TransformCollector(collector, 6))
            6 -> upstream.b(TransformCollector(collector, 7))
            7 -> upstream.b(TransformCollector(collector, 11))
            8 -> upstream.b(TransformCollector(collector, 12))
            9 -> upstream.b(TransformCollector(collector, 13))
            10 -> upstream.b(TransformCollector(collector, 14))
            11 -> upstream.b(TransformCollector(collector, 15))
            12 -> upstream.b(TransformCollector(collector, 16))
            13 -> upstream.b(TransformCollector(collector, 17))
            14 -> upstream.b(TransformCollector(collector, 18))
            15 -> upstream.b(TransformCollector(collector, 19))
            16 -> upstream.b(TransformCollector(collector, 20))
            17 -> upstream.b(TransformCollector(collector, 21))
            18 -> upstream.b(TransformCollector(collector, 22))
            19 -> upstream.b(TransformCollector(collector, 23))
            20 -> upstream.b(TransformCollector(collector, 24))
            21 -> upstream.b(TransformCollector(collector, 25))
            22 -> {
                val paged = androidx.paging.e_2(1, collector)
                upstream.b(paged)
            }
            else -> upstream.b(TransformCollector(collector, 26))
        }
    }
}
