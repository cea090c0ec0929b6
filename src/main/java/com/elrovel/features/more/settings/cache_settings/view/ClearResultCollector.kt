/*
 * Decides from a single backup state whether the cache may be cleared. For idle, error or failed
 * states it clears the cache and emits to resultEvents, which the view model turns into a success
 * dialog, then reloads the size text into sizeMessages. Any other state only posts a
 * cannot-be-cleared dialog.
 */
package com.elrovel.features.more.settings.cache_settings.view

import androidx.lifecycle.viewModelScope
import backupstate.BackupState
import backupstate.BackupStateFailed
import backupstate.BackupStateIdle
import backupstate.OperationError
import com.elrovel.AppDirections
import com.elrovel.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ClearResultCollector(private val viewModel: CacheSettingsViewModel) : FlowCollector<BackupState> {
    override suspend fun emit(value: BackupState) {
        with(viewModel) {
            when (value) {
                is BackupStateIdle, is OperationError, is BackupStateFailed -> {
                    clearCacheUseCase.clearCache()
                    // resultEvents replays one value, so a collector that subscribes later still
                    // receives this success.
                    resultEvents.emit(Unit)
                    // Shows the loading text, then replaces it with each size the interactor
                    // emits, on the computation dispatcher.
                    viewModelScope.launch(dispatchers.computation) {
                        sizeMessages.emit(stringLocalizator.getString(R.string.loading))

                        clearCacheUseCase.getCacheSize().collect {
                            sizeMessages.emit(
                                stringLocalizator.getString(
                                    R.string.cache_size, it.toStorageEntity().toFormattedString(stringLocalizator)
                                )
                            )
                        }
                    }
                }
                else -> viewModelScope.launch {
                    postNavigation(AppDirections.showMessageDialog(message = stringLocalizator.getString(R.string.clear_cache_cannot_be_cleared)))
                }
            }
        }
    }
}
