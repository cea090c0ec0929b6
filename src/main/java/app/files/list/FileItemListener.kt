package app.files.list

import com.elrovel.features.files.domain.entity.EntityFile

/**
 * Actions on a file row of the file lists: a tap opens the file, the row menu runs the others.
 */
interface FileItemListener {
    fun openFile(file: EntityFile)

    /** A tap on the row. */
    fun onFileClicked(file: EntityFile) = openFile(file)

    fun select(entity: EntityFile)
    fun rename(file: EntityFile)
    fun remove(file: EntityFile)
    fun markAsFavorite(file: EntityFile)
    fun removeFavorite(file: EntityFile)
    fun createPublicLink(file: EntityFile)
    fun updatePublicLink(file: EntityFile)
    fun sharePublicLink(file: EntityFile)
    fun copyPublicLinkToClipboard(file: EntityFile)
    fun removePublicLink(file: EntityFile)
    fun saveCopy(file: EntityFile)
    fun openWith(file: EntityFile)
}
