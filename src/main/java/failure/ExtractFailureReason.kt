package failure

/**
 * Why copying shared or picked files into the app's cache failed.
 */
enum class ExtractFailureReason {
    /** A file could not be read or copied, or nothing was copied. */
    GENERAL,

    /** A file is larger than the 2 GiB limit. */
    FILE_TOO_LARGE,
}
