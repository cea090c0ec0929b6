package ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import ui.base.BaseViewModel

/**
 * Base of the app's plain fragments. Its arguments also hold themselves under
 * [BaseViewModel.BUNDLE_ARGS], so the view models' saved state carries the navigation arguments
 * as one bundle.
 */
abstract class BaseFragment : Fragment() {

    /**
     * The activity's Hilt factory, so the screen's view model comes from the app's graph.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(requireActivity(), super.defaultViewModelProviderFactory)

    override fun setArguments(args: Bundle?) {
        // Restored arguments already hold the copy and pass through unchanged.
        if (args == null || args.containsKey(BaseViewModel.BUNDLE_ARGS)) {
            super.setArguments(args)
        } else {
            // Shallow copy: {id=5} becomes {id=5, BaseViewModel.extras.BUNDLE_ARGS={id=5}}.
            val argsCopy = Bundle(args)
            argsCopy.putBundle(BaseViewModel.BUNDLE_ARGS, args)
            super.setArguments(argsCopy)
        }
    }
}
