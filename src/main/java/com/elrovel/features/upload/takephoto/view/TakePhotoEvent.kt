package com.elrovel.features.upload.takephoto.view

import android.net.Uri
import kotlinx.coroutines.channels.Channel

/**
 * One-off events of the take-photo screen.
 */
sealed class TakePhotoEvent {
    /** Start: ask for the camera permission, then take the photo. */
    data object TakePhoto : TakePhotoEvent()

    /** Show an error dialog; confirming it leaves the screen. */
    data class ShowError(val title: String, val message: String) : TakePhotoEvent()

    /** Ask for the camera permission again. */
    data object RequestPermission : TakePhotoEvent()
}

/**
 * The camera is ready to be launched: it writes the photo to uri, whose file is absolutePath.
 */
data class ProgressState(val uri: Uri, val absolutePath: String)

/** Asks the view for a runtime permission (only the camera one is requested here). */
internal suspend fun Channel<TakePhotoEvent>.request(@Suppress("UNUSED_PARAMETER") permission: String) =
    send(TakePhotoEvent.RequestPermission)
