/*
 * Drives the license list screen. Licenses are streamed from the interactor to a callback, a
 * tapped entry becomes a navigation action carrying its name and URL, and back is handled. The
 * shared progress flag is raised before loading, cleared after each delivered list and cleared
 * again on back.
 */
package com.elrovel.features.more.settings.licenses.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import com.elrovel.features.more.settings.licenses.data.licenseName
import com.elrovel.features.more.settings.licenses.data.licenseUrl
import com.elrovel.features.more.settings.licenses.domain.LicensesInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.base.BaseViewModel

internal class LicensesViewModel(
  savedStateHandle: SavedStateHandle,
  private val repository: LicensesInteractor,
  private val globalProgress: MutableStateFlow<Boolean>
) : BaseViewModel(savedStateHandle) {

  suspend fun fetchLicenses(onLicenses: suspend (list: List<LicenseEntry>) -> Unit) {
    globalProgress.emit(true)
    // collectLatest cancels a still-running onLicenses when a newer list arrives, so progress is
    // cleared only after a callback completes. This call keeps suspending as long as the flow
    // stays open.
    repository.getLicenses().collectLatest {
      onLicenses(it)
      globalProgress.emit(false)
    }
  }

  fun licenseSelected(entry: LicenseEntry) {
    viewModelScope.launch {
      postNavigation(
        LicensesFragmentDirections.ActionLicensesFragmentToLicenseLibrariesFragment(
          entry.licenseName,
          entry.licenseUrl
        )
      )
    }
  }

  fun back() {
    viewModelScope.launch {
      globalProgress.emit(false)
      postBack()
    }
  }

  /** The back step as a coroutine block, for the Java back handler to launch (see [back]). */
  fun backBlock(): suspend CoroutineScope.() -> Unit = {
    globalProgress.emit(false)
    postBack()
  }
}
