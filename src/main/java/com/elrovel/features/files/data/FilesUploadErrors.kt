package com.elrovel.features.files.data

import errors.ErrorCause

/**
 * Upload failures that stop an upload of several files.
 */
sealed class FilesUploadErrors : ErrorCause() {
    /** The file is larger than the server accepts. */
    data object FileSizeTooLarge : FilesUploadErrors()

    /** The file has no path to read it from. */
    data object PathNull : FilesUploadErrors()
}
