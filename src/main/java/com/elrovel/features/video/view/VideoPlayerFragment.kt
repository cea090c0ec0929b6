/*
 * Plays a video on this screen. A VideoHelper is built from the injected OkHttpClient in onCreate,
 * gets the player view in onViewCreated, and is released in onDestroyView. The view model steers
 * the screen through three flows: navigation actions go to the NavController, back events pop the
 * back stack, and the event flow goes into a StateCollector.
 */
package com.elrovel.features.video.view

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.elrovel.common.view.utils.viewBinding
import app.flow.mapping.InjectableFragment
import app.flow.mapping.StateCollector
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentVideoPlayerBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger3 as Logger
import okhttp3.OkHttpClient
import player.VideoHelper

@AndroidEntryPoint
class VideoPlayerFragment : InjectableFragment(
    17
) {

    val viewModel: VideoPlayerViewModel by viewModels()

    @Inject
    lateinit var okHttpClient: OkHttpClient

    lateinit var videoHelper: VideoHelper

    /** Set by InjectableFragment's injection. */
    var playerDependency: OkHttpClient
        get() = okHttpClient
        set(value) { okHttpClient = value }

    private val binding by viewBinding(FragmentVideoPlayerBinding::bind)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        attachLifecycle(viewModel)
        // okHttpClient must already be injected here, or reading the lateinit property throws
        // UninitializedPropertyAccessException.
        videoHelper = VideoHelper(okHttpClient)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoHelper.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.button.setOnClickListener(WantsToCloseClickListener(this))
        // This happens here, not in onCreate, because the layout only exists from onViewCreated
        // on.
        videoHelper.playerView = binding.root.findViewById(R.id.player_view)

        Logger.debug("$this initObserveNavigation")
        viewModel.navigationFlow.observeWithLifecycle(this@VideoPlayerFragment) {
            Logger.debug("${this@VideoPlayerFragment} navigation action $it")
            try {
                // navigate throws IllegalArgumentException when the action is not reachable from
                // the current destination, for example after a repeated tap, so the error is
                // logged and dropped instead of crashing.
                NavHostFragment.findNavController(this@VideoPlayerFragment).navigate(it)
            } catch (iae: IllegalArgumentException) {
                Logger.error("error $iae")
            }
        }

        viewModel.postBackFlow.observeWithLifecycle(this@VideoPlayerFragment) {
            Logger.debug("back event")
            NavHostFragment.findNavController(this@VideoPlayerFragment).popBackStack()
        }

        // The view lifecycle scope ends collection when the view is destroyed, and whenStarted
        // suspends it while the fragment is below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.eventFlow.flow.collect(StateCollector(21, this@VideoPlayerFragment))
            }
        }

    }

}
