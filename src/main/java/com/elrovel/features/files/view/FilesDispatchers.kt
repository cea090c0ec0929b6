package com.elrovel.features.files.view

import com.elrovel.utils.AppCoroutineDispatchers
import app.net.AppServices
import kotlinx.coroutines.CoroutineDispatcher

/** The IO dispatcher, under the call form the files pieces use. */
internal fun AppCoroutineDispatchers.io(): CoroutineDispatcher = io

/** The MIME type for a file name or URI, from its extension. */
internal fun AppServices.guessMimeType(name: String): String = AppServices.guessMimeType(name)

/** Folders keep their name as it is; files show [nameOf] their path. */
internal fun isFlagSet(flags: Int): Boolean = app.extensions.FavoriteFlags.isFolder(flags)

/** The last segment of a file path. */
internal fun nameOf(file: java.io.File): String = file.name
