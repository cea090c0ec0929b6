/*
 * Groups four coroutine dispatchers into one injectable value that supports equality checks.
 */
package com.elrovel.utils

import kotlinx.coroutines.CoroutineDispatcher

data class AppCoroutineDispatchers constructor(
		val io: CoroutineDispatcher,
		val computation: CoroutineDispatcher,
		val main: CoroutineDispatcher,
		val mainImmediate: CoroutineDispatcher
)
