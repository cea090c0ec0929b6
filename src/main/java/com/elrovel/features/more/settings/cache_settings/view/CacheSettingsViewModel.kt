package com.elrovel.features.more.settings.cache_settings.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import backupstate.BackupState
import ui.base.BaseViewModel
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.more.settings.cache_settings.domain.CacheInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator

/**
 * ViewModel for the cache settings screen.
 *
 * @property stringLocalizator Utility for retrieving localized strings.
 * @property dispatchers Coroutine dispatchers.
 * @property clearCacheUseCase Interactor for clearing the cache.
 * @property backupStateFlow Flow of system backup state.
 */
class CacheSettingsViewModel(
    initialState: SavedStateHandle,
    val stringLocalizator: StringLocalizator,
    val dispatchers: AppCoroutineDispatchers,
    val clearCacheUseCase: CacheInteractor,
    val backupStateFlow: Flow<BackupState>
) : BaseViewModel(initialState) {

    /** Flow of cache clearance results. */
    val resultEvents = MutableSharedFlow<Unit>(replay = 1)

    /** Flow of Strings representing current cache size. */
    val sizeMessages = MutableSharedFlow<String>(replay = 1)

    init {
        // Fetch cache size on start
        viewModelScope.launch(dispatchers.computation) {
            // The loading text is emitted first. With replay = 1, a view that subscribes later
            // gets only the latest message, whether that is loading or the size.
            sizeMessages.emit(stringLocalizator.getString(R.string.loading))

            // Each value from getCacheSize replaces the shown text, so the screen shows loading
            // and then the formatted size.
            clearCacheUseCase.getCacheSize().collect { size ->
                sizeMessages.emit(
                    stringLocalizator.getString(
                        R.string.cache_size,
                        size.toStorageEntity().toFormattedString(stringLocalizator)
                    )
                )
            }
        }

        // Handle results of cache clearing
        viewModelScope.launch {
            // This collection lasts as long as viewModelScope. Because replay = 1, a value emitted
            // before collection began still shows the dialog.
            resultEvents.collect {
                postNavigation(
                    AppDirections.showMessageDialog(
                        title = stringLocalizator.getString(R.string.clear_cache),
                        message = stringLocalizator.getString(R.string.clear_cache_success)
                    )
                )
            }
        }
    }
}
