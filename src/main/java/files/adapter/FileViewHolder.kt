package files.adapter

import androidx.recyclerview.widget.RecyclerView
import databinding.SliderItemBinding
import android.view.View
import app.datastore.internal.SliderHolder
import slider.callback.SliderCallback
import com.elrovel.common.view.utils.ClickableZoomageView

class FileViewHolder(
    val adapter: FileAdapter,
    binding: SliderItemBinding,
    listener: FileItemListener
) : RecyclerView.ViewHolder(binding.root) {
    val binding: SliderItemBinding = binding

    /** The screen the page belongs to, as ZoomGestureListener reads it from the page's tap listener. */
    private val sliderCallback = SliderCallback(listener)

    /** The holder's position in its adapter, or RecyclerView.NO_POSITION. */
    fun bindingPosition(): Int = bindingAdapterPosition

    init {
        binding.image.setListenerClick(
            { view -> 
                val filePosition = bindingAdapterPosition
                // A click can arrive after removal or before layout, when the holder has no
                // adapter position.
                if (filePosition == RecyclerView.NO_POSITION) {
                    return@setListenerClick
                }
                // Placeholder slots have no file yet, so clicks on them are ignored.
                val file = adapter.peek(filePosition) ?: return@setListenerClick

                listener.onFileItemClicked(view, file)
            }
        )
    }

    /**
     * Sets the view's tap listener, a SliderHolder leading to this holder, its adapter and the
     * screen; taps arrive through its gesture detector, so zoom keeps working.
     */
    private fun ClickableZoomageView.setListenerClick(onClick: (View) -> Unit) {
        listenerClick = SliderHolder(sliderCallback, this@FileViewHolder, adapter, onClick)
    }
}
