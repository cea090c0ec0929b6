package view.media.adapters

import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem

class MediaItemFetcher(
    private val adapter: MediaItemAdapter,
    private val kind: Int,
) : (Int) -> ViewMediaItem? {

    override fun invoke(position: Int): ViewMediaItem? {
        return when (kind) {
            // Both kinds read the item the same way; a tile whose page is not loaded yet gives null,
            // which the click listener skips.
            0 -> adapter.peek(position) as ViewMediaItem?
            else -> adapter.peek(position) as ViewMediaItem?
        }
    }
}
