package ui.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavDirections
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Base of the app's view models. It observes the lifecycle of the screen that adds it as an
 * observer, and hands navigation and back requests to that screen as one-shot events.
 *
 * The navigation arguments are read from [savedStateHandle] under [BUNDLE_ARGS], where the
 * fragment base puts a copy of its arguments.
 */
abstract class BaseViewModel(
    val savedStateHandle: SavedStateHandle = SavedStateHandle()
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Buffered, so directions posted while no screen collects are kept; receiveAsFlow gives each
     * one to a single collector.
     */
    private val navigationChannel = Channel<NavDirections>(Channel.BUFFERED)
    val navigationFlow: Flow<NavDirections> = navigationChannel.receiveAsFlow()

    private val postBackChannel = Channel<Unit>(Channel.BUFFERED)
    val postBackFlow: Flow<Unit> = postBackChannel.receiveAsFlow()

    val savedState: SavedStateHandle
        get() = savedStateHandle

    suspend fun postNavigation(directions: NavDirections) {
        navigationChannel.send(directions)
    }

    suspend fun postBack() {
        postBackChannel.send(Unit)
    }

    inline fun <reified Args : NavArgs> navArgs(): NavArgsLazy<Args> =
        NavArgsLazy(Args::class, ArgsProducer(this))

    companion object {
        const val BUNDLE_ARGS = "BaseViewModel.extras.BUNDLE_ARGS"
    }
}
