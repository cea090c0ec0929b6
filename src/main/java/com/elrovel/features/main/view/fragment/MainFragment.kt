/*
 * Hosts the app's main screen: it links the toolbar, the activity's action bar and the bottom
 * navigation bar to the NavHostFragment nested in this fragment's layout, then reacts to the view
 * model while the view is started. Loading state and network status go to MainObserver, view-model
 * events go to MainStoragePermissionCollector, and each navigationFlow value is sent to the nav
 * controller. The view model is attached in onCreate, before any view exists. A fragment result
 * listener is registered in onViewCreated and cleared under the same key in onDestroy.
 */
package com.elrovel.features.main.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.elrovel.common.view.utils.viewBinding
import app.flow.mapping.InjectableFragment
import app.ui.listeners.BundleResultListener
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentMainBinding
import com.elrovel.features.share.view.BackPressCallback
import kotlinx.coroutines.launch
import logging.Logger3 as Logger
import main.fragment.observers.MainObserver
import main.fragment.observers.NavDestinationListener

class MainFragment : InjectableFragment(13) {

    val binding by viewBinding(FragmentMainBinding::bind)

    val viewModel: MainFragmentViewModel by viewModels()

    // Destinations reached from the bottom navigation; no up arrow is shown for them.
    val topLevelDestinationIds = setOf(
        R.id.photoGroupedFragment,
        R.id.mediaGroupedFragment,
        R.id.videoGroupedFragment,
        R.id.moreFragment
    )

    /**
     * Registered as a property so it exists before the fragment is created, as the Activity Result
     * API requires. The grant result is only logged here.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        Logger.instance.log("permission is granted: $isGranted")
        Logger.instance.log(if (isGranted) "writeStoragePermissionSuccess" else "writeStoragePermissionDenied")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback = BackPressCallback(3, this)
        // Passing this as lifecycle owner keeps the callback active only while the fragment is
        // started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachLifecycle(viewModel)
    }

    override fun onDestroy() {
        // This key must match the one registered below character for character.
        // setFragmentResultListener registers with parentFragmentManager, so it is cleared from
        // that manager.
        parentFragmentManager.clearFragmentResultListener("MainFragmentViewModel.MESSAGE_RESULT_KEY_TO_MANAGE_ALL_FILES")
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding.toolbar
        setupActionBar(toolbar)

        // The nav host is a child fragment, so it is looked up in childFragmentManager. The cast
        // throws if contentFragment is not a NavHostFragment.
        val navHostFragment = childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment
        val navController = navHostFragment.navController

        navController.addOnDestinationChangedListener(NavDestinationListener(navController, this))

        // The toolbar and the action bar share one configuration so they agree on which
        // destinations hide the up arrow.
        val topLevelAppBarConfiguration = AppBarConfiguration(topLevelDestinationIds)
        toolbar.setupWithNavController(navController, topLevelAppBarConfiguration)
        (requireActivity() as AppCompatActivity).setupActionBarWithNavController(navController, topLevelAppBarConfiguration)

        val bottomNavigationView = binding.bottomNavigationView
        bottomNavigationView.setupWithNavController(navController)

        // collect never returns, so each flow needs its own coroutine. repeatOnLifecycle stops
        // collection at STOPPED and restarts it at STARTED, within the view's lifetime.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingState.collect(MainObserver(this@MainFragment, 0))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.networkStatusFlow.collect(MainObserver(this@MainFragment, 1))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect(MainStoragePermissionCollector(this@MainFragment))
            }
        }

        setFragmentResultListener(
            "MainFragmentViewModel.MESSAGE_RESULT_KEY_TO_MANAGE_ALL_FILES",
            BundleResultListener(3, this)::invoke
        )

        viewModel.navigationFlow.observeWithLifecycle(this) {
            Logger.debug("${this@MainFragment} navigation action $it")
            try {
                findNavController().navigate(it)
            } catch (e: IllegalArgumentException) {
                Logger.error("error $e")
            }
        }
    }
}
