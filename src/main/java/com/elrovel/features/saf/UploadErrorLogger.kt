package com.elrovel.features.saf

import k9.d_2

/**
 * Called from the upload flow's catch, so the error is logged but not rethrown.
 */
internal fun logUploadError(it: Throwable) { d_2.a.h("ElrovelCloudProvider"); d_2.a.b("error in during of upload files exception: $it") }
