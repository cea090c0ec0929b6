package app.extensions

/**
 * Reads the bits of a file's `flags` field (RemoteFileDTO.flags). 0x08 marks an image and 0x20 a
 * video.
 */
object FavoriteFlags {
    const val FOLDER = 0x01
    const val SHARED = 0x02
    const val LOCKED = 0x04
    const val IMAGE = 0x08
    const val FAVORITE = 0x10
    const val VIDEO = 0x20
    const val THUMBNAIL = 0x40
    const val DELETED = 0x80
    const val PUBLIC_LINK = 0x100

    fun isSet(flags: Int, bit: Int): Boolean = flags and bit == bit

    fun isFolder(flags: Int): Boolean = isSet(flags, FOLDER)
    fun isShared(flags: Int): Boolean = isSet(flags, SHARED)
    fun isLocked(flags: Int): Boolean = isSet(flags, LOCKED)
    fun isFavorite(flags: Int): Boolean = isSet(flags, FAVORITE)
    fun hasThumbnail(flags: Int): Boolean = isSet(flags, THUMBNAIL)
    fun isDeleted(flags: Int): Boolean = isSet(flags, DELETED)
    fun isPublicLink(flags: Int): Boolean = isSet(flags, PUBLIC_LINK)

    /** An image or a video: shown in the slider or the player rather than downloaded. */
    fun isViewable(flags: Int): Boolean = isSet(flags, IMAGE) || isSet(flags, VIDEO)
}
