/*
 * Adapts two kinds of flow values for the select-destination screen, branching on a mode fixed by
 * the constructor that ran. In mode 0 (view model plus file) it handles an index lookup result. On
 * success it clears the global progress, pushes the index into the scroll flows, refreshes and
 * navigates into that file with the current paths; on error it shows the error. In mode 1
 * (downstream collector) it wraps each page of files as row states and passes them on.
 */
package com.elrovel.features.selectdestination.view

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import com.elrovel.AppDirections
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.IFilesInteractor
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger

/**
 * Collector with two roles, chosen by the constructor:
 * mode 0 handles the index lookup result for the [EntityFile] in [target] and opens that folder,
 * mode 1 turns paged rows into view states and forwards them to the collector in [target].
 */
class SelectDestinationCollector : FlowCollector<Any?> {
    val mode: Int

    val viewModel: SelectDestinationViewModel

    val target: Any

    /**
     * Mode 1: target holds the downstream collector, which is the files flow builder in the view
     * model.
     */
    constructor(delegate: FlowCollector<PagingData<FileRowViewState>>, viewModel: SelectDestinationViewModel) {
        this.mode = 1
        this.target = delegate
        this.viewModel = viewModel
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Any value that is not an IndexResult fails this cast with a ClassCastException.
            0 -> emit(value as IFilesInteractor.IndexResult)
            else -> {
                // Every file gets the same flags (false, false, true), and the separator lambda
                // returns null for each pair, so no separator rows are added.
                @Suppress("UNCHECKED_CAST")
                val flowPaging = (value as PagingData<EntityFile>)
                    .map { FileRowViewState(it, false, false, true) }
                    .insertSeparators { _: FileRowViewState?, _: FileRowViewState? -> null }

                @Suppress("UNCHECKED_CAST")
                (target as FlowCollector<PagingData<FileRowViewState>>).emit(flowPaging)
            }
        }
    }

    suspend fun emit(value: IFilesInteractor.IndexResult) {
        viewModel.globalProgress.emit(false)
        when (value) {
            is IFilesInteractor.IndexResult.Success -> {
                val index = value.index
                Logger.instance.e("getIndex index:${value.index.value}")
                viewModel.scrollPosition.emit(index.value)
                viewModel.scrollEvents.emit(index.value)
                viewModel.refresh(false)
                // Only the mode 0 constructor stores an EntityFile in target, so this cast holds
                // on this path.
                val folder: EntityFile = target as EntityFile
                viewModel.postNavigation(
                    AppDirections.actionSelectDestination(
                        parentFolder = folder,
                        files = viewModel.paths
                    )
                )
            }
            is IFilesInteractor.IndexResult.Error -> SelectDestinationViewModel.showError(
                viewModel,
                value.error
            )
        }
    }

    constructor(viewModel: SelectDestinationViewModel, file: EntityFile) {
        this.mode = 0
        this.viewModel = viewModel
        this.target = file
    }

}
