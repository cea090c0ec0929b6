package com.elrovel.features.more.settings.data.local

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each stored account value from [source]'s flow on to [downstream] unchanged.
 */
class AccountInfoMapCollector<T>(
    private val downstream: FlowCollector<T>,
    private val source: AccountLocalSource
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit(value)
    }
}
