package com.elrovel.features.more.settings.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.storage.AuthStoreAdapter
import app.links.data.RepositoryHolder
import ui.base.BaseViewModel
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.more.settings.domain.AccountInteractor
import com.elrovel.features.sendfeedback.domain.LogInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import app.media.support.GifDrawableEncoder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import app.backup.MediaBackupUseCase
import settingsitems.ListItem

class SettingsViewModel(
    savedStateHandle: SavedStateHandle,
    val stringLocalizator: StringLocalizator,
    val configInteractor: ConfigurationInteractor,
    val settingsInteractor: AccountInteractor,
    val mediaBackupSettingsInteractor: MediaBackupUseCase,
    backupInteractor: RepositoryHolder,
    val dispatchers: AppCoroutineDispatchers,
    val sendFeedbackInteractor: LogInteractor,
    val authStoreAdapter: AuthStoreAdapter,
    val globalProgress: MutableStateFlow<Boolean>,
    val logoutFlow: MutableSharedFlow<Unit>,
    val savedStateHandleHolder: GifDrawableEncoder
) : BaseViewModel(savedStateHandle) {

    // Replays the latest settings list to new collectors
    val singleEvents = MutableSharedFlow<List<ListItem>>(replay = 1)
    val navigationEvents = MutableSharedFlow<ListItem>()
    /**
     * Buffered channels hold URLs and errors until they are read. Through receiveAsFlow, each
     * value reaches only one collector.
     */
    val wantsToOpenChannel = Channel<String>(Channel.BUFFERED)
    val wantsToOpenFlow = wantsToOpenChannel.receiveAsFlow()
    val errorChannel = Channel<Any>(Channel.BUFFERED)
    val errorFlow = errorChannel.receiveAsFlow()

    init {
        // Initial loading runs once per view model, off the main thread.
        viewModelScope.launch(dispatchers.computation) { settingsViewModelInit(this@SettingsViewModel) }
    }

    override fun onStart(owner: LifecycleOwner) {
        // This runs on every start of the owner, so settingsViewModelStart runs again each time
        // the screen returns.
        viewModelScope.launch(dispatchers.computation) { settingsViewModelStart(this@SettingsViewModel) }
    }
}
