package com.elrovel.features.files.domain.root_folders

import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import rootfolders.RootFoldersResult

/**
 * Emitted when the root folders are successfully obtained.
 * @property rootFolders The list of root folders.
 * @property isRemote Whether the result is remote.
 */
data class `IFilesRootFoldersInteractor$RootFoldersResult$Success`(
	val rootFolders: List<EntityRootFolder>,
	val isRemote: Boolean
) : RootFoldersResult() {
	// The string form uses the short class name.
	override fun toString() = "Success(rootFolders=$rootFolders, isRemote=$isRemote)"
}
