/*
 * Drives a share-settings screen: the fragment forwards every user input, back press and menu
 * action to ShareViewModel and reacts to its flows by navigating, popping the back stack or
 * redrawing through ShareViewBinder. Listeners are attached in onViewCreated, each built around
 * this fragment and an index that tells instances of the same listener class apart. A date picked
 * elsewhere comes back as a fragment result under a fixed key. When saving finishes, the result is
 * sent back under the key passed in the navigation arguments before the screen pops itself.
 */
package com.elrovel.features.share.view

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.flow.mapping.InjectableFragment
import com.google.android.material.button.MaterialButton
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.features.share.view.dto.ViewShareDTO
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localization.StringLocalizator
import logging.Logger3 as Logger
import com.elrovel.common.view.utils.viewBinding

class ShareFragment : InjectableFragment(9) {

    /**
     * stringLocalizator is lateinit, so reading it, or commonDependency, before injection fills it
     * throws UninitializedPropertyAccessException; every visible text on this screen goes through
     * it.
     */
    @Inject
    lateinit var stringLocalizator: StringLocalizator

    val binding by viewBinding(ShareFragmentBindingFactory)

    val viewModel: ShareViewModel by viewModels()

    /**
     * Reset to null in onDestroyView, together with the removal of the date-result listener.
     */
    var viewShareDTO: ViewShareDTO? = null

    /** The state last drawn by ShareViewBinder, to redraw only what changed. */
    var currentViewShare: ViewShareDTO? = null

    /** Set by InjectableFragment's injection. */
    var commonDependency: StringLocalizator
        get() = stringLocalizator
        set(value) { stringLocalizator = value }

    /**
     * resultKey and forActivity from these arguments decide whether, and to which fragment
     * manager, the save result is delivered when backWithSaveResultFlow emits.
     */
    internal val navArgs by navArgs<ShareFragmentArgs>()

    override fun onDestroyView() {
        super.onDestroyView()
        viewShareDTO = null
        // setFragmentResultListener in onViewCreated registers on parentFragmentManager, so
        // clearing the same key there keeps a destroyed view's listener from receiving a later
        // date result; a new one is registered when the view is recreated.
        parentFragmentManager.clearFragmentResultListener("ShareViewModel.SHARE_SELECT_ACCESS_DATE_KEY")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is enabled from the start and tied to this fragment's lifecycle by
        // addCallback, so while the fragment is at least started a system back press goes to the
        // view model instead of popping the stack directly.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.navigateBack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachLifecycle(viewModel)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131689483, menu)

        val saveItem: MenuItem = menu.findItem(2131361900)
        // The item and its button both take their enabled state from loadingStateFlow's value at
        // the moment the menu is built.
        saveItem.isEnabled = viewModel.loadingStateFlow.value
        // The cast throws if the item has no action view or if its action view is not a
        // MaterialButton.
        val saveActionView = saveItem.actionView as MaterialButton
        saveActionView.isEnabled = viewModel.loadingStateFlow.value
        saveActionView.text = stringLocalizator.getString(2131951684)

        // A tap on the action view reaches this listener rather than onOptionsItemSelected, so
        // both paths call save.
        saveActionView.setOnClickListener { _ ->
            viewModel.save()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as handled; returning false lets other handlers see it.
        if (item.itemId == 2131361900) {
            viewModel.save()
            return true
        }
        if (item.itemId == android.R.id.home) {
            viewModel.navigateBack()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        binding.toolbar.title = stringLocalizator.getString(2131952060)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (menu is MenuBuilder) {
            // setOptionalIconsVisible lets icons show in the overflow menu; any exception it
            // throws is logged, and the menu is then shown without them.
            try {
                menu.setOptionalIconsVisible(true)
            } catch (e: Exception) {
                Logger.error("onPrepareOptionsMenu $e")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupActionBar(binding.toolbar)
        binding.toolbar.title = stringLocalizator.getString(2131952060)
        binding.toolbar.run {
            navigationIcon = ContextCompat.getDrawable(requireContext(), 2131230973)
            setNavigationOnClickListener {
                viewModel.navigateBack()
            }
            logo = null
        }
        binding.textViewChooseAccessDate.run {
            // OR keeps the flags already set and only adds the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // Each listener gets this fragment and an index, and the index is the only thing that
        // tells instances of one class apart.
        binding.switchUploadHide.setOnCheckedChangeListener(ShareSettingsCheckedListener(this, 0))
        binding.switchProtectLink.setOnCheckedChangeListener(ShareSettingsCheckedListener(this, 1))
        binding.switchOpenInOfficeOnline.setOnCheckedChangeListener(ShareSettingsCheckedListener(this, 2))
        binding.switchLimitAccessAfterViews.setOnCheckedChangeListener(ShareSettingsCheckedListener(this, 3))
        binding.switchLimitAccessAfterDate.setOnCheckedChangeListener(ShareSettingsCheckedListener(this, 4))
        binding.switchAllowTheRecipientToEdit.setOnCheckedChangeListener(ShareSettingsCheckedListener(this, 5))
        binding.switchUploadToFolder.setOnCheckedChangeListener(ShareSettingsCheckedListener(this, 6))
        // editText!! throws a NullPointerException if a layout holds no edit text.
        binding.textInputLayoutPassword.editText!!.addTextChangedListener(ShareTextWatcher(this, 0))
        binding.textInputLayoutEmail.editText!!.addTextChangedListener(ShareTextWatcher(this, 1))
        binding.textInputLayoutNameRecipient.editText!!.addTextChangedListener(ShareEditTextWatcher(this, binding, 0))
        binding.textInputLayoutSocialNumber.editText!!.addTextChangedListener(ShareEditTextWatcher(this, binding, 1))
        binding.buttonAddRecipientWithSocialNumber.setOnClickListener(AddRecipientClickListener(this, binding, 0))
        binding.buttonAddEmail.setOnClickListener(AddRecipientClickListener(this, binding, 1))
        binding.textViewChooseAccessDate.setOnClickListener(ShareAccessClickListener(this, 1))
        binding.buttonMinusNumberViews.setOnClickListener(ShareAccessClickListener(this, 2))
        binding.buttonPlusNumberViews.setOnClickListener(ShareAccessClickListener(this, 3))

        // Handle all of the possible navigation events.
        Logger.debug(this.toString() + " initObserveNavigation")
        viewModel.navigationFlow.observeWithLifecycle(this) { navigation ->
            Logger.debug("${this@ShareFragment} navigation action $navigation")
            // NavController.navigate throws IllegalArgumentException when the action is unknown
            // from the current destination, for example when an event arrives after the screen has
            // already moved on; that case is logged and dropped.
            try {
                findNavController().navigate(navigation)
            } catch (e: IllegalArgumentException) {
                Logger.error("error $e")
            }
        }
        viewModel.backFlow.observeWithLifecycle(this) { _ ->
            Logger.debug("back event")
            findNavController().popBackStack()
        }

        // Runs on the view lifecycle scope with Main.immediate, so collection starts without a
        // re-dispatch when already on the main thread, stops when the view is destroyed, and
        // starts again for a new view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.shareStateFlow.collect(ShareViewBinder(this@ShareFragment, 1))
            }
        }
        setFragmentResultListener("ShareViewModel.SHARE_SELECT_ACCESS_DATE_KEY", DatePickerResultListener(this))

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.loadingStateFlow.collect(ShareViewBinder(this@ShareFragment, 0))
            }
        }

        // If navArgs.resultKey is null, nothing is delivered, but the screen still pops. With
        // forActivity true the bundle goes to the activity's supportFragmentManager; otherwise it
        // goes to this fragment's parent manager, where a listener receives it once that listener
        // is started after the pop.
        viewModel.backWithSaveResultFlow.observeWithLifecycle(viewLifecycleOwner) { result ->
            Logger.debug("back with save result event ${navArgs.resultKey}")
            navArgs.resultKey?.let { resultKey ->
                val bundle = bundleOf("ShareViewModel.SHARE_VIEW_KEY" to result)
                if (navArgs.forActivity) {
                    requireActivity().supportFragmentManager
                        .setFragmentResult(resultKey, bundle)
                } else {
                    setFragmentResult(resultKey, bundle)
                }
            }
            findNavController().popBackStack()
        }
    }
}
