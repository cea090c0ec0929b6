package app.flow.mapping

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.video.view.VideoPlayerFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector whose behaviour is picked by [kind], in the style of MappedFlowCollector.
 * Kind 21: the video player's file events; a file starts playback, null stops it.
 */
class StateCollector(private val kind: Int, private val target: Any) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            21 -> {
                val fragment = target as VideoPlayerFragment
                if (value is EntityFile) {
                    fragment.videoHelper.play(value)
                } else {
                    fragment.videoHelper.stop()
                }
            }
            else -> throw IllegalArgumentException("StateCollector kind $kind")
        }
    }
}
