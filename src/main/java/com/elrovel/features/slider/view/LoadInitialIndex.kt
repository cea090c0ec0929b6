/*
 * Finds where the opened file sits in its list and turns the result into either a selected index
 * or an error message on the view model. The recent list sorts by newest modified unless a sort is
 * passed; the folder or search list sorts by name ascending.
 */
package com.elrovel.features.slider.view

import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.files.IFilesInteractor
import filters.FileTypeFilter
import kotlinx.coroutines.flow.collectLatest
import logging.Logger3
import results.EmptyFileSelection

internal suspend fun SliderViewModel.loadInitialIndex() {
	val indexFlow = if (args.isRecent) {
		files.getIndexInRecent(
			sortBy = args.sortExpression ?: EntityFileSortDirection.ModifiedDescending,
			selectedId = args.file.id
		)
	} else {
		files.getIndex(
			filter = args.searchCriteria,
			currentFolderId = args.parentFolderId,
			selectedId = args.file.id,
			sortBy = args.sortExpression ?: EntityFileSortDirection.FileNameAscending,
			mimeTypes = FileTypeFilter.OTHER,
			justFolders = false
		)
	}

	// collectLatest cancels handling of an older result when a newer one arrives; a success sets
	// the index and clears any pending action and error through setSelectedIndex.
	indexFlow.collectLatest {
		when (it) {
			is IFilesInteractor.IndexResult.Success -> {
				Logger3.debug("get index: ${it.index.value}")
				setSelectedIndex(it.index.value)
			}

			is IFilesInteractor.IndexResult.Error -> {
				// An EmptyFileSelection error gets its own message; every other error gets the
				// generic one.
				if (it.error == EmptyFileSelection) {
					errorMessage.emit(
						stringLocalizator.getString(R.string.error_the_clicked_with_delete_title)
					)
				} else {
					errorMessage.emit(
						stringLocalizator.getString(R.string.generic_error_message)
					)
				}
			}
		}
	}
}
