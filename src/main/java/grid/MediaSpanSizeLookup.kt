package grid

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.media.media_content.view.MediaContentFragment

/** A date header (view type 1) takes the whole row of [spanCount] cells; a media tile takes one. */
class MediaSpanSizeLookup(private val fragment: MediaContentFragment, private val spanCount: Int) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter
        return if (adapter?.getItemViewType(position) == 1) spanCount else 1
    }
}
