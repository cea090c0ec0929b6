/*
 * Backs the More screen: on construction it collects the observed configuration with a
 * MoreItemsCollector that is handed this view model, and fillMoreItems publishes lists into
 * itemsFlow for the UI. Each onStart, and each initialize call, separately launches a
 * configuration refresh collected by ConfigurationCollector. Taps arrive through onStartDest or
 * wantsToOpen, which post a navigation action chosen by the item's icon.
 */
package com.elrovel.features.more.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import collector.ConfigurationCollector
import com.elrovel.R
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import logging.Logger3 as Logger
import model.MoreItem
import navigation.NavAction

internal class MoreViewModel(
    savedStateHandle: SavedStateHandle,
    val stringLocalizator: StringLocalizator,
    private val configInteractor: ConfigurationInteractor,
    private val dispatchers: AppCoroutineDispatchers
) : BaseViewModel(savedStateHandle) {

    /**
     * A replay of 1 hands a subscriber that arrives later the most recent list; until the first
     * emit, collectors just wait.
     */
    val itemsFlow: MutableSharedFlow<List<MoreItem>> = MutableSharedFlow(1)

    override fun onStart(owner: LifecycleOwner) {
        Logger.e("onStart")
        // Runs on the computation dispatcher, so the refresh happens each time the owner reaches
        // the started state.
        viewModelScope.launch(dispatchers.computation) {
            configInteractor.refreshConfiguration().collect(ConfigurationCollector)
        }
    }

    init {
        Logger.e("init")
        viewModelScope.launch(dispatchers.computation) {
            // Inside launch, a bare this would be the CoroutineScope, so the label passes the view
            // model itself; the observation lasts until viewModelScope is cancelled.
            configInteractor.observeConfiguration(true).collect(MoreItemsCollector(this@MoreViewModel))
        }
    }

    // Navigates to the screen that belongs to the tapped item's icon.
    fun wantsToOpen(item: MoreItem) {
        viewModelScope.launch {
            // Matching uses only iconRes, so an item with any other icon posts no navigation at
            // all.
            when (item.iconRes) {
                R.drawable.icon_promotions -> {
                    postNavigation(
                        NavAction(R.id.route_more_to_promotions)
                    )
                }
                R.drawable.profile -> {
                    postNavigation(
                        NavAction(R.id.route_more_to_profile)
                    )
                }
                R.drawable.icon_vases -> {
                    postNavigation(
                        NavAction(R.id.route_more_to_vas)
                    )
                }

            }
        }
    }

    fun fillMoreItems(items: ArrayList<MoreItem>) {
        // emit is a suspending call, so it has to run inside a coroutine; each emission replaces
        // the replayed list.
        viewModelScope.launch {
            itemsFlow.emit(items)
        }
    }

    /** Called once per fragment instance: fetches the configuration the list is built from. */
    fun initialize() {
        viewModelScope.launch(dispatchers.computation) {
            configInteractor.refreshConfiguration().collect(ConfigurationCollector)
        }
    }

    /** A tap on an item of the list. */
    fun onStartDest(item: MoreItem) = wantsToOpen(item)
}
