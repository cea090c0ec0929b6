/*
 * Begins file removal by raising the global progress flag, then launching ConfirmationRemoveDelete
 * as its own coroutine in viewModelScope rather than the passed scope.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmationRemoveSetup(val viewModel: FilesViewModel, val id: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.globalProgress.emit(true)
        viewModel.viewModelScope.launch(block = ConfirmationRemoveDelete(viewModel, id))
    }
}
