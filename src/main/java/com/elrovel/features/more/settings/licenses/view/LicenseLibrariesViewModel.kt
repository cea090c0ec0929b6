/*
 * Loads the library names for the license in the navigation arguments and hands them on as one
 * newline-joined string. The shared progress flag is raised before the load and cleared before the
 * callback runs. Read-more clicks push the license URL into a channel that the screen reads as a
 * flow.
 */
package com.elrovel.features.more.settings.licenses.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import com.elrovel.features.more.settings.licenses.domain.LicensesInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.base.ArgsProducer
import ui.base.BaseViewModel

internal class LicenseLibrariesViewModel(
  savedStateHandle: SavedStateHandle,
  internal val repository: LicensesInteractor,
  private val dispatchers: AppCoroutineDispatchers,
  val globalProgress: MutableStateFlow<Boolean>
) : BaseViewModel(savedStateHandle) {

  val navArgs by NavArgsLazy(LicenseLibrariesFragmentArgs::class, ArgsProducer(this))

  /**
   * Buffered, so send does not suspend while no one collects, until the buffer fills;
   * receiveAsFlow gives each URL to only one collector.
   */
  val librariesChannel = Channel<String>(Channel.BUFFERED)
  val librariesFlow = librariesChannel.receiveAsFlow()

  var selectedName: String? = null

  suspend fun observeLibraries(onLibraries: suspend (String) -> Unit) {
    globalProgress.emit(true)
    withContext(dispatchers.computation) {
      // Takes only the first emitted list, so [a, b] becomes "a\nb".
      val libraries = repository.getLibraries(navArgs.licenseName).first()
      globalProgress.emit(false)
      onLibraries(libraries.joinToString("\n"))
    }
  }

  fun onReadMoreClick() {
    viewModelScope.launch {
      librariesChannel.send(navArgs.licenseUrl)
    }
  }

  /** The back step as a coroutine block, for the Java back handler to launch. */
  fun backBlock(): suspend CoroutineScope.() -> Unit = { backCoroutine() }
}
