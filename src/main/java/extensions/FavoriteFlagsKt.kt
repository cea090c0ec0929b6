package extensions

import app.extensions.FavoriteFlags

/** Flag checks on a file's flags, as the favorites list reads them. */
fun Int.isFavorite(): Boolean = FavoriteFlags.isFavorite(this)

fun Int.isFolderFavorite(): Boolean = FavoriteFlags.isFolder(this)

fun Int.isImageThumbnailFavorite(): Boolean = FavoriteFlags.hasThumbnail(this)

fun Int.isLockedFavorite(): Boolean = FavoriteFlags.isLocked(this)

fun Int.isSharedFavorite(): Boolean = FavoriteFlags.isShared(this)
