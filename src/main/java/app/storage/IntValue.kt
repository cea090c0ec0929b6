package app.storage

/**
 * A progress value in percent (0..100), as the download writes it to its progress flow.
 */
data class IntValue(val value: Int)
