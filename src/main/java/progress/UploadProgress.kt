package progress

/**
 * Bytes written to an upload request since the previous report.
 */
data class UploadProgress(val bytes: Long)
