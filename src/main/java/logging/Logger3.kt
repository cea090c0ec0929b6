package logging

import timber.log.Timber

/**
 * The app's log facade. Each member hands the line to Timber, whose planted [TimberLogTree] passes
 * it on to logback. A tag set with [tag] or [setTag] applies to the next line only, as in Timber.
 */
class Logger3 private constructor() {

    fun log(message: String) = Timber.d(message)

    fun debug(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)

    fun warn(message: String) = Timber.w(message)

    fun v(message: String) = Timber.v(message)

    fun e(message: String) = Timber.e(message)

    fun error(message: String, t: Throwable? = null) = Timber.e(t, message)

    /** Logs [t] with [message] under [tag]. */
    fun logError(tag: String, message: String, t: Throwable?) = Timber.tag(tag).e(t, message)

    fun logArgs(message: String, t: Throwable?) = Timber.e(t, message)

    fun tag(tag: String) {
        Timber.tag(tag)
    }

    fun setTag(tag: String) {
        Timber.tag(tag)
    }

    companion object Forest {

        @JvmField
        val instance = Logger3()

        @JvmField
        val i = instance

        fun log(message: String) = Timber.d(message)

        fun debug(message: String) = Timber.d(message)

        fun d(message: String) = Timber.d(message)

        fun info(message: String) = Timber.i(message)

        fun i(message: String) = Timber.i(message)

        fun w(message: String) = Timber.w(message)

        fun e(message: String) = Timber.e(message)

        fun error(message: String, t: Throwable? = null) = Timber.e(t, message)

        fun logException(t: Throwable?, message: String) = Timber.e(t, message)

        fun tag(tag: String) {
            Timber.tag(tag)
        }

        fun setTag(tag: String) {
            Timber.tag(tag)
        }
    }
}
