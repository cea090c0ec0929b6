package view.media.adapters

import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem

class MediaItemFetcher(
    private val adapter: MediaItemAdapter,
    private val kind: Int,
) : (Int) -> ViewMediaItem {

    override fun invoke(position: Int): ViewMediaItem {
        return when (kind) {
            // Both kinds read the item the same way; a null or separator at the position fails the
            // non-null cast and throws.
            0 -> adapter.peek(position) as ViewMediaItem
            else -> adapter.peek(position) as ViewMediaItem
        }
    }
}
