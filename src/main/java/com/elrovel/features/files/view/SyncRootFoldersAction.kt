/*
 * Syncs root folders, collecting every emitted result into a FilesViewModelCollector until the
 * flow completes.
 */
package com.elrovel.features.files.view

class SyncRootFoldersAction(
	private val viewModel: FilesViewModel
) {
	suspend fun run() {
		viewModel.rootFoldersInteractor.syncRootFolders()
						.collect(FilesViewModelCollector(viewModel, 11))
	}
}
