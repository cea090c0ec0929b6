package com.elrovel.features.video.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/** The shared flow itself, read as a plain Flow by the fragment's collector. */
internal val <T> SharedFlow<T>.flow: Flow<T>
    get() = this
