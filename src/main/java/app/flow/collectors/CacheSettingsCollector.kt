package app.flow.collectors

import android.widget.TextView
import com.elrovel.R
import com.elrovel.features.more.settings.cache_settings.view.CacheSettingsFragment
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3

/**
 * Collects the cache settings screen's flows: kind 0 shows the cache size text, kind 1 takes the
 * event that a clear has run.
 */
class CacheSettingsCollector(
    private val fragment: CacheSettingsFragment,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> fragment.requireView().findViewById<TextView>(R.id.textCacheSize)?.text = value as String
            else -> Logger3.debug("cache cleared: $value")
        }
    }
}
