package com.elrovel.features.files.data.remote

import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineDispatcher

/** The io dispatcher, for the request helpers that ask for it as a call. */
internal fun AppCoroutineDispatchers.io(): CoroutineDispatcher = io
