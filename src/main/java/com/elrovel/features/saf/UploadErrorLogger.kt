/*
 * Logs an upload failure at error level under the provider's log tag.
 */
package com.elrovel.features.saf

import timber.log.Timber

internal fun logUploadError(it: Throwable) { Timber.tag("ElrovelCloudProvider"); Timber.e("error in during of upload files exception: $it") }
