package logging

import android.util.Log
import org.slf4j.LoggerFactory
import timber.log.Timber

/** The app's Timber tree: hands each line to slf4j, so that logback writes it to the log file. */
class TimberLogTree : Timber.Tree() {

    private val logger = LoggerFactory.getLogger("Elrovel")

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val line = if (tag == null) message else "$tag: $message"
        when (priority) {
            Log.VERBOSE -> logger.trace(line, t)
            Log.DEBUG -> logger.debug(line, t)
            Log.INFO -> logger.info(line, t)
            Log.WARN -> logger.warn(line, t)
            else -> logger.error(line, t)
        }
    }
}
