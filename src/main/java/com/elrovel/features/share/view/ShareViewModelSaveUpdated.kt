/*
 * Sends the saved share through the back-with-result channel on the view model scope, so whoever
 * collects that channel receives it.
 */
package com.elrovel.features.share.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.share.domain.IShareInteractor.UpdateFileShareResult
import kotlinx.coroutines.launch

internal fun ShareViewModel.saveUpdated(result: UpdateFileShareResult.Success) {
    viewModelScope.launch {
        backWithSaveResultChannel.send(result.fileShare)
    }
}
