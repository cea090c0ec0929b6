package index

/**
 * Position of a file in a listing (folder, search or recent) under the listing's sort and filter.
 */
data class FileIndex(val value: Int)
