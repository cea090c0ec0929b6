/*
 * Acts as a flow collector that ignores each emitted value and treats every emission only as a cue
 * to retry the scroll. On each emission it compares the target position with the current adapter
 * size. While the list is still too short it does nothing. Once the item exists it moves there and
 * cancels whatever job the shared reference holds at that moment.
 */
package app.scroll

import app.flow.mapping.InjectableFragment
import logging.Logger3 as Logger
import com.elrovel.features.more.public_links.view.PublicLinksFragment
import com.elrovel.features.slider.view.SliderFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Scrolls the fragment's list to [position] once its adapter holds enough items,
 * then cancels the job held in [jobRef].
 */
class ScrollToPositionAction(
    val position: Int,
    val fragment: InjectableFragment,
    val jobRef: Ref.ObjectRef<Job?>,
    val kind: Int, // 0 = public links, otherwise slider
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The kind value decides which fragment cast runs, so a kind that does not match the
        // fragment's real type fails with ClassCastException.
        when (kind) {
            0 -> {
                val adapterCount = (fragment as PublicLinksFragment).publicLinksAdapter.itemCount
                Logger.e("files scrollTo pos: $position adapter.count:$adapterCount")
                // Example: position 5 with 3 items skips this emission and waits for the next one,
                // while 6 items let it scroll.
                if (position < fragment.publicLinksAdapter.itemCount) {
                    fragment.getBinding().recyclerView.scrollToPosition(position)
                    // A null reference cancels nothing, so a later emission repeats the scroll.
                    jobRef.element?.cancel("")
                }
            }
            else -> {
                val adapterCount = (fragment as SliderFragment).sliderAdapter.itemCount
                Logger.e("files scrollTo pos: $position adapter.count:$adapterCount")
                if (position < fragment.sliderAdapter.itemCount) {
                    // Skips the move when the page is already showing; passing false asks for an
                    // immediate jump with no smooth scrolling.
                    if (position != fragment.getBinding().viewPager.currentItem) {
                        fragment.getBinding().viewPager.setCurrentItem(position, false)
                    }
                    // As in the list branch, a null reference leaves later emissions free to set
                    // the page again.
                    jobRef.element?.cancel("")
                }
            }
        }
    }
}

private fun PublicLinksFragment.getBinding() = binding

private fun SliderFragment.getBinding() = binding

/** The slider's pager adapter; set in onViewCreated, before load states arrive. */
private val SliderFragment.sliderAdapter get() = requireNotNull(binding.viewPager.adapter)
