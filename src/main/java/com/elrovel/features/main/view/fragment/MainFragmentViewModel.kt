/*
 * Main fragment view model that, when created, sends one initial event, mirrors the configuration
 * interactor's loading flag into loadingState, and keeps the configuration and account-info flows
 * collected while viewModelScope lives. Network status is exposed as a cold flow, and onStart asks
 * the provider to refresh it. The storage permission request navigates to a message dialog.
 */
package com.elrovel.features.main.view.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.more.settings.domain.AccountInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import com.elrovel.utils.NetworkStatusProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import extensions.toFlowWrapper
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import app.flow.mapping.MappedFlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator

@HiltViewModel
class MainFragmentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val configurationInteractor: ConfigurationInteractor,
    dispatchers: AppCoroutineDispatchers,
    private val networkStatusProvider: NetworkStatusProvider,
    val stringLocalizator: StringLocalizator,
    private val settingsInteractor: AccountInteractor,
) : BaseViewModel(savedStateHandle) {

    //UI Fields
    val loadingState = MutableStateFlow(false)

    /**
     * Cold flow, so each collector starts its own collection of the provider's status, passing
     * this flow collector and the view model to MappedFlowCollector.
     */
    val networkStatusFlow = flow<String?> { networkStatusProvider.status.collect(MappedFlowCollector(this, 13, this@MainFragmentViewModel)) }

    //Channels & Flows
    private val eventChannel = Channel<Boolean>()
    /**
     * Each value reaches only one collector, and the channel has no buffer, so the initial send
     * waits until something collects events.
     */
    val events: Flow<Boolean> = eventChannel.receiveAsFlow()

    init {
        // Emits the initial event
        viewModelScope.launch {
            eventChannel.send(true)
        }

        viewModelScope.launch(dispatchers.computation) {
            // StateFlow skips a value equal to the current one, so repeated identical loading
            // flags do not re-emit.
            configurationInteractor.toFlowWrapper().collect { isLoading -> loadingState.value = isLoading }
        }

        viewModelScope.launch {
            // The empty collect only keeps the flow running for its side effects until
            // viewModelScope is cancelled.
            configurationInteractor.observeConfiguration().collect { }
        }
        viewModelScope.launch {
            settingsInteractor.syncAccountInfo().collect { }
        }


    }

    override fun onStart(owner: LifecycleOwner) {
        //Triggers the network state update when the observed lifecycle starts
        networkStatusProvider.updateNetworkStatus()
    }

    fun writeStoragePermissionNeedRequest() {
        viewModelScope.launch {
            // Whatever listens for the dialog's result must use this same key.
            val messageResultKey = "MainFragmentViewModel.MESSAGE_RESULT_KEY_TO_MANAGE_ALL_FILES"
            postNavigation(
                AppDirections.showMessageDialog(
                    message = stringLocalizator.getString(
                        R.string.setting_storage_permission_popup_description,
                        stringLocalizator.getString(R.string.elrovel)
                    ),
                    resultKey = messageResultKey
                )
            )
        }
    }
}
