package com.elrovel.features.selectdestination.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.launch

/**
 * One row of the destination list: the file and its row flags.
 */
data class FileRowViewState(
    val file: EntityFile,
    val isSelected: Boolean,
    val isChecked: Boolean,
    val isEnabled: Boolean,
)

/**
 * Starts the view model's long-running observers once the screen is created: the list type
 * (root folders or files) and the scroll position.
 */
internal object ViewModelInitializer {
    fun initialize(viewModel: SelectDestinationViewModel) {
        viewModel.viewModelScope.launch { viewModel.observeListType() }
        viewModel.viewModelScope.launch { viewModel.observeScrollPosition() }
    }
}

/** The action bar of the hosting AppCompat activity, or null for any other activity. */
internal val androidx.fragment.app.FragmentActivity.supportActionBar: androidx.appcompat.app.ActionBar?
    get() = (this as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar
