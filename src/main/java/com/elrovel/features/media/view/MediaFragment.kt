/*
 * Shows media in a tabbed pager and connects it to the view model's flows and an options menu.
 * `onCreate` registers the view model and turns on the options menu. `onViewCreated` builds the
 * pager and tabs, then subscribes to flows for navigation, tab selection, backup status and
 * permission requests. `onPrepareOptionsMenu` checks the menu items that match the view model's
 * current grouping, filter and sort values. `onOptionsItemSelected` sends the user's choice back
 * to the view model, so the next preparation of the menu shows it.
 */
package com.elrovel.features.media.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.flow.mapping.InjectableFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentMediaBinding
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.media.view.dto.MediaFilter
import com.elrovel.features.media.view.dto.MediaGroupBy
import com.elrovel.features.media.view.dto.MediaType
import adapter.MediaContentAdapter
import extensions.MenuHelper
import com.elrovel.common.view.utils.viewBinding
import localization.StringLocalizator
import logging.Logger3 as Logger
import tabs.MediaTabConfigurator

class MediaFragment : InjectableFragment(16) {

    private val binding by viewBinding(FragmentMediaBinding::bind)

    val viewModel: MediaViewModel by viewModels()

    lateinit var fragmentMediaContentAdapter: MediaContentAdapter
    /**
     * Backing field for `commonDependency`; reading either one before a value is assigned throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var mediaHelper: StringLocalizator

    /** Set by InjectableFragment's injection. */
    var commonDependency: StringLocalizator
        get() = mediaHelper
        set(value) { mediaHelper = value }

    /**
     * Registered while the fragment is being constructed, because `registerForActivityResult` must
     * be called before the fragment is created; the permission results go to
     * `MediaPermissionListener`.
     */
    private val permissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MediaPermissionListener(this)
    )

    override fun onDestroyView() {
        super.onDestroyView()

        // Uses the same key as the result listener set in `onViewCreated`, so a hint-dialog result
        // that was never consumed does not stay stored once this view is gone.
        parentFragmentManager.clearFragmentResult("MediaViewModel.MEDIA_HINT_DIALOG")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done in `onCreate`, before `onViewCreated` starts collecting the view model's flows.
        attachLifecycle(viewModel)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is made for each view, since the pager is part of the view and is rebuilt
        // with it.
        fragmentMediaContentAdapter = MediaContentAdapter(fragment = this)
        val pager = binding.pager
        pager.adapter = fragmentMediaContentAdapter

        val tabLayout = binding.tabLayout
        tabLayout.addOnTabSelectedListener(MediaTabListener(this))

        // Attaching keeps the tabs in step with the pager's pages; `MediaTabConfigurator` sets up
        // each tab as it is created.
        val mediator = TabLayoutMediator(tabLayout, pager, MediaTabConfigurator(this))
        mediator.attach()

        viewModel
            .navigationFlow
            .observeWithLifecycle(this) { action ->
                Logger.debug("$this navigation action $action")

                try {
                    // `navigate` throws `IllegalArgumentException` when the action is not valid
                    // from the current destination, for example when a second action arrives after
                    // navigation has already left this screen; the error is logged instead of
                    // crashing.
                    findNavController().navigate(action)
                } catch (e: IllegalArgumentException) {
                    Logger.error("error $e")
                }
            }

        viewModel
            .mediaTypeFlow
            .observeWithLifecycle(this) { type ->
                when (type) {
                    MediaType.Photos -> {
                        // Tab 0 is photos and tab 1 is videos; the position check stops an
                        // emission that matches the current tab from selecting it again.
                        if (tabLayout.selectedTabPosition != 0) {
                            tabLayout.selectTab(tabLayout.getTabAt(0), true)
                        }
                    }
                    MediaType.Videos -> {
                        if (tabLayout.selectedTabPosition != 1) {
                            tabLayout.selectTab(tabLayout.getTabAt(1), true)
                        }
                    }
                }
            }

        viewModel
            .sharedEventFlow
            .observeWithLifecycle(this) { state ->
                binding.apply {
                    with(constraintLayoutBackupStatus) {
                        // The status container depends only on `state.visible`.
                        visibility = if (state.visible) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    with(progressBar) {
                        // The bar needs both conditions: with `visible = true` and `progress =
                        // null`, the container and text still show but the bar is gone.
                        visibility = if (state.visible && state.progress != null) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // `backupStatusText` comes from the binding receiver; when `state.text` is
                        // null, `defaultText` is shown instead.
                        backupStatusText.text = state.text ?: state.defaultText
                        // `isEnabled` and `progress` belong to `progressBar`, the innermost
                        // receiver, so the bar is enabled only while it is visible.
                        isEnabled = visibility == View.VISIBLE
                        // Progress is only written when it is non-null, so a null keeps the bar's
                        // last value.
                        state.progress?.let {
                            progress = it
                        }
                    }
                }
            }

        // The key matches the one cleared in `onDestroyView`.
        setFragmentResultListener(
            "MediaViewModel.MEDIA_HINT_DIALOG",
            MediaHintDialogListener(this)
        )

        // Each emission is an array of permissions to request; the outcome is handled by
        // `MediaPermissionListener`, which was registered with the launcher.
        viewModel
            .eventFlow
            .observeWithLifecycle(this) { permissions ->
                permissionsLauncher.launch(permissions)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_photos_page, menu)
    }

    @SuppressLint("RestrictedApi")
    override fun onPrepareOptionsMenu(menu: Menu) {
        // `setOptionalIconsVisible` exists only on the appcompat `MenuBuilder`, so other menu
        // types skip all marking; if that call fails, the error is logged and
        // `MenuHelper.enableIcons` still runs.
        if (menu is MenuBuilder) {
            try {
                menu.setOptionalIconsVisible(true)
            } catch (e: Exception) {
                Logger.error("onPrepareOptionsMenu, $e")
            }
            MenuHelper.enableIcons(menu)

            // Each preparation marks the items that match the flows' current values, so the checks
            // follow changes made through `onOptionsItemSelected`.
            when (viewModel.mediaGroupByFlow.value) {
                MediaGroupBy.Day -> {
                    menu.findItem(R.id.menu_item_sort_by_day).isChecked = true
                }
                MediaGroupBy.Month -> {
                    menu.findItem(R.id.menu_item_sort_by_month).isChecked = true
                }
            }

            when (viewModel.mediaFilterFlow.value) {
                MediaFilter.All -> {
                    menu.findItem(R.id.menu_item_sort_details_all).isChecked = true
                }
                MediaFilter.Files -> {
                    menu.findItem(R.id.menu_item_sort_details_files).isChecked = true
                }
                MediaFilter.ComputerBackup -> {
                    menu.findItem(R.id.menu_item_sort_details_computer).isChecked = true
                }
                MediaFilter.MobileCamera -> {
                    menu.findItem(R.id.menu_item_sort_details_mobile).isChecked = true
                }
            }

            // Any direction other than the two modified-date values also checks the descending
            // item.
            when (viewModel.mediaSortDirectionFlow.value) {
                EntityFileSortDirection.ModifiedDescending -> {
                    menu.findItem(R.id.menu_item_sort_direction_date_descending).isChecked = true
                }
                EntityFileSortDirection.ModifiedAscending -> {
                    menu.findItem(R.id.menu_item_sort_direction_date_ascending).isChecked = true
                }
                else -> {
                    menu.findItem(R.id.menu_item_sort_direction_date_descending).isChecked = true
                }
            }

            when (viewModel.mediaGroupByFlow.value) {
                MediaGroupBy.Day -> {
                    menu.findItem(R.id.menu_item_sort_by_day).isChecked = true
                }
                MediaGroupBy.Month -> {
                    menu.findItem(R.id.menu_item_sort_by_month).isChecked = true
                }
            }
        }
    }

    /**
     * Returns true for the eight items handled here; any other id returns false, leaving it to
     * other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_item_sort_direction_date_ascending -> {
            viewModel.updateSort(EntityFileSortDirection.ModifiedAscending)

            true
        }
        R.id.menu_item_sort_direction_date_descending -> {
            viewModel.updateSort(EntityFileSortDirection.ModifiedDescending)

            true
        }
        R.id.menu_item_sort_details_all -> {
            viewModel.updateFilter(MediaFilter.All)

            true
        }
        R.id.menu_item_sort_details_computer -> {
            viewModel.updateFilter(MediaFilter.ComputerBackup)

            true
        }
        R.id.menu_item_sort_details_files -> {
            viewModel.updateFilter(MediaFilter.Files)

            true
        }
        R.id.menu_item_sort_details_mobile -> {
            viewModel.updateFilter(MediaFilter.MobileCamera)

            true
        }
        R.id.menu_item_sort_by_day -> {
            viewModel.updateGroupBy(MediaGroupBy.Day)

            true
        }
        R.id.menu_item_sort_by_month -> {
            viewModel.updateGroupBy(MediaGroupBy.Month)

            true
        }
        else -> false
    }
}
