package com.elrovel.features.files.domain.root_folders

import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import errors.ErrorCause

/**
 * Result type of the root-folders interactor.
 */
interface IFilesRootFoldersInteractor {

    sealed class RootFoldersResult {
        /** isRemote is true when the list came from the server. */
        data class Success(val rootFolders: List<EntityRootFolder>, val isRemote: Boolean) : RootFoldersResult()
        data class Error(val error: ErrorCause) : RootFoldersResult()
    }
}
