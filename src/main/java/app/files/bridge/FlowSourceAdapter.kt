package app.files.bridge

import app.flow.TransformCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wraps the downstream collector according to mode, then collects the upstream flow into it.
class FlowSourceAdapter<T>(val upstream: Flow<T>, val mode: Int) : Flow<T> {

    /**
     * Each call builds a fresh wrapper around this collector and collects upstream into it. Any
     * mode outside 0..22, negatives included, falls through to TransformCollector with 26. Modes 2,
     * 4 and 22 were coroutines and paging operator internals that nothing constructs; they take the
     * same fall-through.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING") val collector = collector as FlowCollector<Any?>
        when (mode) {
            // The TransformCollector codes are not the mode number and skip 8 to 10: mode 6 passes
            // 7, mode 7 passes 11.
            0 -> upstream.collect(TransformCollector(collector, 3))
            1 -> upstream.collect(TransformCollector(collector, 4))
            3 -> upstream.collect(TransformCollector(collector, 5))
            5 -> upstream.collect(TransformCollector(collector, 6))
            6 -> upstream.collect(TransformCollector(collector, 7))
            7 -> upstream.collect(TransformCollector(collector, 11))
            8 -> upstream.collect(TransformCollector(collector, 12))
            9 -> upstream.collect(TransformCollector(collector, 13))
            10 -> upstream.collect(TransformCollector(collector, 14))
            11 -> upstream.collect(TransformCollector(collector, 15))
            12 -> upstream.collect(TransformCollector(collector, 16))
            13 -> upstream.collect(TransformCollector(collector, 17))
            14 -> upstream.collect(TransformCollector(collector, 18))
            15 -> upstream.collect(TransformCollector(collector, 19))
            16 -> upstream.collect(TransformCollector(collector, 20))
            17 -> upstream.collect(TransformCollector(collector, 21))
            18 -> upstream.collect(TransformCollector(collector, 22))
            19 -> upstream.collect(TransformCollector(collector, 23))
            20 -> upstream.collect(TransformCollector(collector, 24))
            21 -> upstream.collect(TransformCollector(collector, 25))
            else -> upstream.collect(TransformCollector(collector, 26))
        }
    }
}
