package adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elrovel.features.media.media_content.view.MediaContentFragment
import com.elrovel.features.media.view.dto.MediaType

/**
 * The media screen's two pages: photos (0) and videos (1). Each page is a media grid that reads its
 * type from the "MediaContentViewModel.Media_Type" argument.
 */
class MediaContentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        val type = if (position == 0) MediaType.Photos else MediaType.Videos
        return MediaContentFragment().apply {
            arguments = bundleOf("MediaContentViewModel.Media_Type" to type)
        }
    }
}
