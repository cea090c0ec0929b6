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

    /** Images only (the media screen's Photos tab). */
    IMAGES(3),

    /** Videos only (the media screen's Videos tab). */
    VIDEOS(4),
}
