package player

import com.elrovel.features.auth.data.remote.IdentityServer
import com.elrovel.features.files.domain.entity.EntityFile
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import okhttp3.OkHttpClient

/**
 * Plays a file's content URL through the app's OkHttpClient. The player is created on the first
 * play and lives until release; the view is swapped in whenever a new one is created.
 */
class VideoHelper(private val okHttpClient: OkHttpClient) {

    private var player: ExoPlayer? = null

    var playerView: StyledPlayerView? = null
        set(value) {
            field = value
            value?.player = player
        }

    /** The content address of the file on the API server. */
    fun contentUrl(file: EntityFile): String = IdentityServer.apiBaseUrl + "files/" + file.id + "/content"

    fun play(file: EntityFile) {
        val view = playerView ?: return
        val exoPlayer = player ?: ExoPlayer.Builder(view.context).build().also { player = it }
        view.player = exoPlayer
        val source = ProgressiveMediaSource.Factory(OkHttpDataSource.Factory(okHttpClient))
            .createMediaSource(MediaItem.fromUri(contentUrl(file)))
        exoPlayer.setMediaSource(source)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        playerView?.player = null
        player?.release()
        player = null
    }
}
