package collector

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger

/** Takes the results of a configuration refresh; the refresh stores them, so they are only logged. */
object ConfigurationCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        Logger.debug("refreshConfiguration $value")
    }
}
