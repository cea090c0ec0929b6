/*
 * Shows media backup settings as four switches and a hint text, all backed by
 * MediaBackupSettingsViewModel. Each switch gets a listener built from this fragment and a fixed
 * index, and settingsState is collected while the view is at least STARTED and written back into
 * the switches. Arrays emitted on eventFlow start a multiple-permission request whose result goes
 * to MediaBackupPermissionCallback, and actions from navigationFlow are passed to the
 * NavController.
 */
package com.elrovel.features.more.settings.media_backup_settings.view

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.flow.mapping.InjectableFragment
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentMediaBackupSettingsBinding
import com.elrovel.common.view.utils.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

class MediaBackupSettingsFragment : InjectableFragment(3) {

    val viewModel: MediaBackupSettingsViewModel by viewModels()
    private val binding: FragmentMediaBackupSettingsBinding by viewBinding(FragmentMediaBackupSettingsBinding::bind)

    /**
     * Registered during property initialization because registerForActivityResult must run before
     * the fragment reaches the created state, so it cannot move into onViewCreated.
     */
    private val permissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MediaBackupPermissionCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model observes the fragment's own lifecycle, not the view lifecycle.
        lifecycle.addObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // The index selects which setting the listener updates.
            switchPhotos.setOnCheckedChangeListener(MediaBackupSwitchListener(this@MediaBackupSettingsFragment, 1))
            switchVideos.setOnCheckedChangeListener(MediaBackupSwitchListener(this@MediaBackupSettingsFragment, 3))
            switchWifiOnly.setOnCheckedChangeListener(MediaBackupSwitchListener(this@MediaBackupSettingsFragment, 2))
            switchAutoBackup.setOnCheckedChangeListener(MediaBackupSwitchListener(this@MediaBackupSettingsFragment, 0))
        }

        initObserveNavigation()

        viewModel.eventFlow.observeWithLifecycle(viewLifecycleOwner) { array ->
            permissionsLauncher.launch(array)
        }

        // repeatOnLifecycle cancels collection below STARTED and restarts it on each start, so the
        // latest state is rendered again after returning to the screen.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.settingsState.collect { handleSettingsState(it) }
            }
        }
    }

    private fun initObserveNavigation() {
        Logger.info("$this initObserveNavigation")
        // Uses the fragment itself as owner, unlike eventFlow, which is tied to
        // viewLifecycleOwner.
        viewModel.navigationFlow.observeWithLifecycle(this) { action ->
            Logger.info("$this navigation action $action")
            // navigate throws IllegalArgumentException when the action is not valid from the
            // current destination, so it is logged instead of crashing.
            try {
                findNavController().navigate(action)
            } catch (e: IllegalArgumentException) {
                Logger.error("error initObserveNavigation $e", e)
            }
        }
    }

    /**
     * Setting isChecked in code fires the switch's listener whenever the value changes, so
     * rendering a state can call back into MediaBackupSwitchListener.
     */
    private fun handleSettingsState(state: SettingsState) {
        binding.run {
            switchAutoBackup.isChecked = state.isMediaUpload
            switchPhotos.isChecked = state.onlyNewMedia
            textHint.text = state.onlyNewMediaHint
            switchVideos.isChecked = state.includeVideos
            switchWifiOnly.isChecked = state.uploadWhileOnCellular
        }
    }
}
