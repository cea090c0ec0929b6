package com.elrovel.common

import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The app's dispatchers under the name some sources use.
 */
typealias DispatcherProvider = AppCoroutineDispatchers

fun AppCoroutineDispatchers.io(): CoroutineDispatcher = io

fun AppCoroutineDispatchers.computation(): CoroutineDispatcher = computation
