package com.elrovel.features.share.view

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import com.elrovel.R
import com.elrovel.features.scan.view.scan.NewScanFragment
import com.elrovel.features.main.view.fragment.MainFragment

/**
 * Back handling of a screen, chosen by [kind]. Kind 3 is the main screen: back goes one step back
 * in the screen's own navigation stack and, on its first screen, leaves the app. Kind 1 is the
 * scan screen, which leaves through its view model.
 */
class BackPressCallback(private val kind: Int, private val owner: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (kind == 1) return (owner as NewScanFragment).viewModel.back()
        val fragment = owner as MainFragment
        val host = fragment.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment
        if (!host.navController.popBackStack()) {
            fragment.requireActivity().finish()
        }
    }
}
