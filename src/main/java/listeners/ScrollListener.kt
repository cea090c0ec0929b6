package listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.features.files.view.FilesFragment

/**
 * Keeps the first visible row of the files list in the view model's saved state
 * ("FilesViewModel.SCROLL_POSITION"), so a recreated screen returns to it. [kind] 1 is the files
 * list, the only one.
 */
class ScrollListener(private val kind: Int, private val fragment: FilesFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION) {
            fragment.viewModel.savedState["FilesViewModel.SCROLL_POSITION"] = position
        }
    }
}
