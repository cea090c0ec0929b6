package ui.base

import android.os.Bundle

/**
 * Supplies a [androidx.navigation.NavArgsLazy] with the navigation arguments of [viewModel]'s
 * screen, stored in its saved state under [BaseViewModel.BUNDLE_ARGS].
 */
class ArgsProducer(private val viewModel: BaseViewModel) : () -> Bundle {
    override fun invoke(): Bundle =
        viewModel.savedState.get<Bundle>(BaseViewModel.BUNDLE_ARGS)
            ?: throw IllegalStateException("ViewModel $viewModel has null arguments")
}
