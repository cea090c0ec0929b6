/*
 * Holds the favorites screen state and loads it. loadFavorites raises loadingState and collects
 * the interactor's results on the io dispatcher into FavoritesResultCollector, which fills the
 * flows declared here. A load starts on every onStart and on refresh. showError turns an
 * ErrorCause into navigation to a message dialog.
 */
package com.elrovel.features.favorites.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.favorites.domain.FavoritesInteractor
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import app.extensions.ErrorMessages
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import localization.StringLocalizator
import org.threeten.bp.format.DateTimeFormatterBuilder
import errors.ErrorCause

class FavoritesViewModel(
    savedStateHandle: SavedStateHandle,
    val favoritesInteractor: FavoritesInteractor,
    val filesInteractor: FilesInteractor,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: MutableStateFlow<Boolean>
) : BaseViewModel(savedStateHandle) {

    /**
     * replay = 1 lets a collector that subscribes after a load still receive the latest row list.
     */
    val favoritesEvents = MutableSharedFlow<List<ViewFavoritesDTO>>(replay = 1)
    val loadingState = MutableStateFlow(false)
    /**
     * Holds the last load's error, or null after a success; replay = 1 lets favoritesFlow see the
     * latest value as soon as it is collected.
     */
    val refreshTriggers = MutableSharedFlow<ErrorCause?>(replay = 1)
    /**
     * -1 marks that no load has finished yet, so favoritesFlow yields null instead of the
     * no-favorites text until a real count arrives.
     */
    val favoritesCount = MutableStateFlow(-1)

    // Empty state: no error and no favorites loaded
    /** The empty-list text: the load error's message, the no-favorites text, or null while favorites show. */
    val favoritesFlow = combine(refreshTriggers, favoritesCount) { error, count ->
        if (error != null) ErrorMessages.getMessage(error, stringLocalizator) else if (count == 0) stringLocalizator.getString(R.string.empty_favorites) else null
    }

    /**
     * FavoritesResultCollector uses this formatter for each row's modified time.
     */
    val dateFormatter = DateTimeFormatterBuilder()
        .appendPattern("dd/MM/yyyy HH:mm")
        .toFormatter()

    fun loadFavorites() {
        // This is set before the launch so the loading indicator turns on at once;
        // FavoritesResultCollector sets it back to false when a result arrives.
        loadingState.value = true

        viewModelScope.launch(dispatchers.io) {
            favoritesInteractor.getFavorites().collect(FavoritesResultCollector(this@FavoritesViewModel))
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        loadFavorites()
    }

    fun showError(error: ErrorCause) {
        val errorMessage = ErrorMessages.getMessage(error, stringLocalizator)
        // A null or empty message means no dialog is shown.
        if (errorMessage.isNullOrEmpty()) return

        val title = stringLocalizator.getString(R.string.sync_error_dialog_title)
        val direction = AppDirections.showMessageDialog(title, errorMessage)
        viewModelScope.launch {
            postNavigation(direction)
        }
    }

    fun refresh() = loadFavorites()
}
