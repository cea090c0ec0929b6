package com.elrovel.features.files.domain.root_folders

import rootfolders.RootFoldersResult
import errors.ErrorCause

/**
 * Emitted when there is an error getting or syncing the root folders.
 * @property error The error cause.
 */
data class `IFilesRootFoldersInteractor$RootFoldersResult$Error`(val error: ErrorCause) : RootFoldersResult() {
	// The string form uses the short class name.
	override fun toString() = "Error(error=$error)"
}
