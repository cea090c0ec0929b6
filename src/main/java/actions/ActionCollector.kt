package actions

import com.elrovel.R
import com.elrovel.features.main.view.activity.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3
import navigation.ResourceAction

/**
 * Session watch of the main activity. Kind 0 receives the logout signal; kind 1 receives the
 * signed-in user, and a session that ends after one was present. Both send the app back to the
 * login screen.
 */
class ActionCollector(private val viewModel: MainViewModel, private val kind: Int) : FlowCollector<Any?> {
    private var hadSession = false

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                Logger3.instance.info("logout")
                viewModel.postNavigation(ResourceAction(R.id.loginFragment))
            }
            else -> {
                if (value != null) {
                    hadSession = true
                } else if (hadSession) {
                    hadSession = false
                    Logger3.instance.info("session ended")
                    viewModel.postNavigation(ResourceAction(R.id.loginFragment))
                }
            }
        }
    }
}
