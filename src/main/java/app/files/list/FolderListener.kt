package app.files.list

import com.elrovel.features.configuration.domain.entity.EntityRootFolder

/** A tap on a root-folder row. */
interface FolderListener {
    fun openRootFolder(folder: EntityRootFolder)

    fun onFolderClicked(folder: EntityRootFolder) = openRootFolder(folder)
}
