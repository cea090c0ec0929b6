package com.elrovel.features.files.domain.root_folders

import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.RootFolderType
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import com.elrovel.features.files.domain.root_folders.IFilesRootFoldersInteractor.RootFoldersResult
import com.elrovel.common.domain.entity.GenericError
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess

/**
 * Turns repository root folder results into RootFoldersResult values; any exception upstream or
 * during mapping ends the flow with one generic error.
 */
@Suppress("SpellCheckingInspection")
class FilesRootFoldersInteractor(
	private val configurationRepository: ConfigurationRepository
) : IFilesRootFoldersInteractor {
	/**
	 * A null error or null data here throws, and the catch after map turns that into the generic
	 * error; the remote flag passes through unchanged.
	 */
	private fun mapToResult(result: FavoritesResult<List<EntityRootFolder>>): RootFoldersResult = when (result) {
		is ResultFailure -> RootFoldersResult.Error(result.error!!)
		is ResultSuccess -> RootFoldersResult.Success(
			result.data!!.filter {
				// Leave out backup and phone backup root folders.
				it.rootFolderType != RootFolderType.Backup &&
				it.rootFolderType != RootFolderType.PhoneBackup
			},
			result.synced
		)
	}

	/**
	 * Gets the root folders.
	 * @return The flow of root folders results. Emits an error result on failure.
	 */
	fun getRootFolders() = configurationRepository.getRootFolders()
		.map { mapToResult(it) }
		.catch { emit(RootFoldersResult.Error(GenericError(null, null))) }

	/**
	 * Synchronizes the root folders.
	 * @return The flow of root folders results. Emits an error result on failure.
	 */
	fun syncRootFolders() = configurationRepository.syncRootFolders()
		.map { mapToResult(it) }
		.catch { emit(RootFoldersResult.Error(GenericError(null, null))) }
}
