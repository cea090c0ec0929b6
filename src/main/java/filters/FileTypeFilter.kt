package filters

/**
 * Which kinds of entries a listing, index or recent call asks the server for; value is the code
 * sent as the filter type.
 */
enum class FileTypeFilter(val value: Int) {
    /** Folders and files of every kind. */
    DEFAULT(0),

    /** Images and videos only (the media slider; the recent index call sends 2 itself). */
    OTHER(2),

    /** Files only, no folders (recent files). */
    TYPE_FILE(1),
}
