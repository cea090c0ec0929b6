package com.elrovel.features.files.view

/** What "open with" found for a downloaded file. */
internal enum class OpenWithResult {
    /** The file has no local path (it could not be downloaded). */
    NoPath,

    /** At least one app opens the file's type. */
    AppFound,

    /** No app opens the file's type. */
    NoApp,
}
