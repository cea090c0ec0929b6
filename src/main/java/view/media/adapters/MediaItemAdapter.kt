/*
 * Supplies a paged list of media tiles and section separators to a RecyclerView. View type 1 marks
 * a separator and 0 a tile. onCreateViewHolder builds a MediaItemViewHolder whose binding and
 * internal kind match the view type and the adapter's fixed MediaType. onBindViewHolder hands each
 * item, together with the current imageSize, to that holder. Tile holders receive a
 * MediaItemFetcher over this adapter so they can look items up by position, and onViewRecycled
 * lets each holder clear its image load.
 */
package view.media.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.features.media.media_content.view.MediaFileOpener
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaSeparator
import com.elrovel.features.media.view.dto.MediaType
import databinding.ItemActionBinding
import databinding.MediaItemBinding
import view.media.dto.MediaListItem

class MediaItemAdapter(
    context: Context,
    private val listener: MediaFileOpener,
    private val mediaType: MediaType
) : PagingDataAdapter<MediaListItem, RecyclerView.ViewHolder>(
    MediaItemDiffCallback.DIFF_CALLBACK
) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Changing this does not notify the adapter, so tiles that are already bound keep their old
     * size until they are bound again.
     */
    var imageSize: Int = 100

    override fun getItemViewType(position: Int): Int {

        // peek reads without triggering a page load. An unloaded position returns null, which is
        // not a separator, so placeholders get type 0 and are drawn as tiles.
        return if (itemCount > 0 && peek(position) is ViewMediaSeparator) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as MediaItemViewHolder

        // Unlike peek, getItem reports this access to the paging system, which can start loading
        // more pages. It returns null for an unloaded placeholder, and the nullable casts below
        // accept that.
        val item = getItem(position)

        val viewType = getItemViewType(position)

        if (viewType == 0) {

            viewHolder.bind(item as ViewMediaItem?, imageSize)
        } else {

            viewHolder.bindSeparator( item as ViewMediaSeparator?)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layoutInflater = inflater

        // Only view type 0 creates a tile holder; every other value creates a separator holder.
        return if (viewType == 0) {

            when (mediaType) {

                MediaType.Photos -> {

                    val view = layoutInflater.inflate(2131558486, parent, false)

                    // The binding is done by hand: if the inflated view lacks this child, creation
                    // fails and the message gives the resource name.
                    val image = ViewBindings.findChildViewById(view, 2131362191) as AppCompatImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(2131362191)
                        )

                    MediaItemViewHolder(
                        MediaItemBinding(view as FrameLayout, image),
                        listener,
                        MediaItemFetcher(this, 0)
                    )
                }

                MediaType.Videos -> {

                    val view = layoutInflater.inflate(2131558487, parent, false)

                    val image = ViewBindings.findChildViewById(view, 2131362191) as AppCompatImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(2131362191)
                        )

                    // The four-argument constructor makes the holder take its video branch in bind
                    // and recycle.
                    MediaItemViewHolder(
                        MediaItemBinding(view as FrameLayout, image),
                        listener,
                        MediaItemFetcher(this, 1),
                        0
                    )
                }
            }
        } else {

            val view = layoutInflater.inflate(2131558485, parent, false)

            val text = ViewBindings.findChildViewById(view, 2131362556) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131362556)
                )

            // The one-argument constructor gives a holder that responds only to bindSeparator and
            // has no click listener.
            MediaItemViewHolder(ItemActionBinding(view as ConstraintLayout, text))
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        val viewHolder = holder as MediaItemViewHolder

        // Clears the previous image load, so a reused view cannot show a thumbnail that arrives
        // late for its old item.
        viewHolder.recycle()
    }
}
