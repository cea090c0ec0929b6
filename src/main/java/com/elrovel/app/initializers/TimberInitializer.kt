/*
 * Sets up file logging: it resets the Logback context behind SLF4J and attaches a time-based
 * rolling file appender to the ROOT logger. Only then does it plant TimberLogTree into Timber. It
 * has no dependencies. The AEAD, DependencyGraph and ThreadExceptionHandler initializers list it
 * as a dependency, so their Timber calls run after the tree is planted.
 */
package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.util.FileSize
import ch.qos.logback.core.util.StatusPrinter
import logging.TimberLogTree
import org.slf4j.LoggerFactory
import timber.log.Timber
import java.io.File

class TimberInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val tree: Timber.Tree = TimberLogTree()

        val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
        // Reset drops any appenders and levels set by an earlier configuration, so only the
        // appender built below stays attached to ROOT.
        loggerContext.reset()
        val dir = File(context.filesDir, "logs").absolutePath

        val rollingFileAppender = RollingFileAppender<ILoggingEvent>()
        rollingFileAppender.isAppend = true
        rollingFileAppender.context = loggerContext

        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()

        // %d with no format uses yyyy-MM-dd, so each day gets its own file under filesDir/logs.
        rollingPolicy.fileNamePattern = "$dir/application-log.%d.log"
        // Keeps at most three archived periods. Older archives are also removed once the total
        // exceeds 1024 * 1024 * 30 = 31,457,280 bytes.
        rollingPolicy.maxHistory = 3
        rollingPolicy.setTotalSizeCap(FileSize(1024L * 1024 * 30))
        rollingPolicy.setParent(rollingFileAppender)
        rollingPolicy.context = loggerContext
        rollingPolicy.start()
        rollingFileAppender.rollingPolicy = rollingPolicy


        val encoder = PatternLayoutEncoder()
        encoder.pattern = "%d{HH:mm:ss.SSS} [%thread] %-5level - %msg%n"
        encoder.context = loggerContext
        encoder.start()
        rollingFileAppender.encoder = encoder
        // The appender is started last, after its policy and encoder have been started; Logback
        // does not write through an appender that was never started.
        rollingFileAppender.start()

        val logger = LoggerFactory.getLogger("ROOT") as Logger
        // TRACE on ROOT lets events of every level reach the file appender.
        logger.level = Level.TRACE
        logger.addAppender(rollingFileAppender)

        // Prints the context's internal status messages, such as errors from the setup above, to
        // the console.
        StatusPrinter.print(loggerContext)

        // plant the tree into the shared tree list
        Timber.plant(tree)

        Timber.i("TimberInitializer is initialized.")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
