/*
 * Sets the sort order by emitting the given direction into the view model's sortDirection flow.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.entity.EntityFileSortDirection

class SortDirectionAction(
	private val viewModel: FilesViewModel,
	private val direction: EntityFileSortDirection
) {
	suspend fun run() {
		viewModel.sortDirection.emit(direction)
	}
}
