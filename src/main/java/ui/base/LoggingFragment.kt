package ui.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import timber.log.Timber

/**
 * Base of the app's dialogs; logs when each dialog is created and destroyed.
 */
abstract class LoggingFragment : DialogFragment() {

    /**
     * The activity's Hilt factory, so the dialog's view model comes from the app's graph.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(requireActivity(), super.defaultViewModelProviderFactory)

    /** Keeps the arguments also under [BaseViewModel.BUNDLE_ARGS], as [ui.fragment.BaseFragment] does. */
    override fun setArguments(args: Bundle?) {
        if (args == null || args.containsKey(BaseViewModel.BUNDLE_ARGS)) {
            super.setArguments(args)
        } else {
            super.setArguments(Bundle(args).apply { putBundle(BaseViewModel.BUNDLE_ARGS, args) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("$this onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("$this onDestroy")
    }
}
