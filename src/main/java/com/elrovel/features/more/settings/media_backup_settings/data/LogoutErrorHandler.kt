/*
 * Logs a failure from the logout flow together with its exception, without rethrowing it.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import logging.Logger3

internal class LogoutErrorHandler {
    suspend fun handle(exception: Throwable) {
        Logger3.instance.logArgs("exception in logoutFlow", exception)
    }
}
