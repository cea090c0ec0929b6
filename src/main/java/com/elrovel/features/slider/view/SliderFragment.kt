package com.elrovel.features.slider.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.flow.mapping.InjectableFragment
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.common.view.utils.viewBinding
import com.elrovel.databinding.FragmentSliderBinding
import kotlinx.coroutines.Job
import com.elrovel.features.files.domain.entity.EntityFile
import files.adapter.FileAdapter
import files.adapter.FileItemListener
import logging.Logger3 as Logger

/**
 * Full-screen pager over the media of a folder, a search or the recent list, opened on one file.
 */
class SliderFragment : InjectableFragment(12), FileItemListener {

    val viewModel: SliderViewModel by viewModels()

    val binding by viewBinding(FragmentSliderBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachLifecycle(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonClose.setOnClickListener(WantsToCloseClickListener(this))
        // The pages' taps reach this screen through their SliderHolder (ZoomGestureListener).
        val adapter = FileAdapter(requireContext(), this)
        binding.viewPager.adapter = adapter
        viewModel.items.observeWithLifecycle(this) { adapter.submitData(it) }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Kept so a recreated screen opens on the same page.
                viewModel.savedState[SCROLL_POSITION] = position
            }
        })

        viewModel.navigationFlow.observeWithLifecycle(this) {
            try {
                NavHostFragment.findNavController(this).navigate(it)
            } catch (e: IllegalArgumentException) {
                Logger.error("error $e")
            }
        }
        viewModel.postBackFlow.observeWithLifecycle(this) {
            NavHostFragment.findNavController(this).popBackStack()
        }
        viewModel.scrollPosition.observeWithLifecycle(this) { index ->
            // The pager reaches the index once its pages arrive: each page update tries again until it does.
            var job: Job? = null
            if (index >= 0) job = adapter.onPagesUpdatedFlow.observeWithLifecycle(this) { initObserveInitialIndex(index, job) }
        }
    }

    /** Moves the pager to [index] once it has that many pages; [job] is the collecting job, if any. */
    fun initObserveInitialIndex(index: Int, job: Job?) {
        val pager = binding.viewPager
        val count = pager.adapter?.itemCount ?: 0
        if (index < count) {
            pager.setCurrentItem(index, false)
            job?.cancel()
        }
    }

    /** A tap on a page only toggles the controls, which ZoomGestureListener does. */
    override fun onFileItemClicked(view: View, file: EntityFile) = Unit

    companion object {
        const val SCROLL_POSITION = "SliderViewModel.SCROLL_POSITION"
    }
}
