package com.elrovel.common.data.file

import java.io.IOException

/**
 * The device has no room left for a copy.
 */
class OutOfStorageSpaceException(message: String? = null) : IOException(message)
