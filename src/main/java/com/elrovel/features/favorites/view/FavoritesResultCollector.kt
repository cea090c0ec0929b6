/*
 * Turns each favorites load result into view model state. It clears loadingState, then on success
 * publishes the count, a null error and the mapped display rows. On error it publishes the error
 * to refreshTriggers. The count and the error both feed FavoritesViewModel.favoritesFlow, which
 * picks the empty-list text.
 */
package com.elrovel.features.favorites.view

import android.text.format.Formatter
import com.elrovel.features.favorites.domain.IFavoritesInteractor
import com.elrovel.features.favorites.view.dto.ViewFavoritesDTO
import app.extensions.FavoriteFlags as FileFlags
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.ZoneId
import java.io.File

class FavoritesResultCollector(
    val viewModel: FavoritesViewModel
) : FlowCollector<IFavoritesInteractor.GetFavoritesResult> {

    override suspend fun emit(result: IFavoritesInteractor.GetFavoritesResult) {
        viewModel.loadingState.value = false
        when (result) {
            is IFavoritesInteractor.GetFavoritesResult.Success -> {
                // The count goes out before the rows, and refreshTriggers gets null so that an
                // earlier error no longer drives the empty-list text.
                viewModel.favoritesCount.emit(result.favorites.size)
                viewModel.refreshTriggers.emit(null)
                viewModel.favoritesEvents.emit(
                    result.favorites.map { fav ->
                        val name = if (FileFlags.isFolder(fav.flags)) fav.name
                        else File(fav.name).nameWithoutExtension

                        ViewFavoritesDTO(
                            name,
                            viewModel.dateFormatter.format(fav.modified.atZone(ZoneId.systemDefault())),
                            Formatter.formatShortFileSize(viewModel.stringLocalizator.context, fav.size),
                            fav
                        )
                    }
                )
            }
            is IFavoritesInteractor.GetFavoritesResult.Error -> {
                viewModel.refreshTriggers.emit(result.error)
            }
            // The repeat result classes (GetFavoritesSuccess/Error) are never emitted here.
            else -> Unit
        }
    }
}
