/*
 * Opens a file by navigating to the files screen, scoped to the view model's parent root folder
 * and filtered by the file's name, passing the current list type and result key postfix.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.files.domain.entity.EntityFile
import navigation.NavigationAction

class OpenFileAction(
	private val viewModel: FilesViewModel,
	private val file: EntityFile
) {
	suspend fun run() {
		val rootFolder = viewModel.getParentRootFolder()
		val fileNameFilter = file.name
		val mainDirections = AppDirections.actionFiles(
				-1,
				viewModel.listType.value as ListType,
				rootFolder,
				file,
				fileNameFilter,
				viewModel.args.resultKeyPostfix
		)

		val navigation: NavigationAction = mainDirections
		viewModel.postNavigation(navigation)
	}
}
