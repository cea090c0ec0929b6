/*
 * Gives each tab of the media screen its title when TabLayoutMediator asks, reading the strings
 * through the fragment.
 */
package tabs

import com.elrovel.R
import com.elrovel.features.media.view.MediaFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Titles of the media screen's tabs: photos first, then videos. */
class MediaTabConfigurator(private val fragment: MediaFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 gets the photos title; every other position, 1 or any higher one, gets the
        // videos title.
        tab.text = fragment.getString(if (position == 0) R.string.media_tab_photos else R.string.media_tab_videos)
    }
}
