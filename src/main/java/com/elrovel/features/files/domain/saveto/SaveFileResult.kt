package com.elrovel.features.files.domain.saveto

/**
 * Outcome of saving a copy of a downloaded file into a user-chosen document.
 */
enum class SaveFileResult {
    /** The copy was written. */
    Success,

    /** The copy could not be written. */
    Error,
}
