/*
 * Fetches account info by running the API call on the IO dispatcher through safeApiCall and
 * emitting the result from a flow.
 */
package com.elrovel.features.more.settings.data.remote

import accountapi.AccountApi as ApiService
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import app.extensions.mapResult

class AccountRemoteSource(
    private val apiService: ApiService,
    private val dispatchers: AppCoroutineDispatchers,
) {
    /**
     * The flow is cold: no request is made until it is collected, and each collection makes a new
     * request.
     */
    fun getAccountInfo() = flow {
        emit(safeApiCall { withContext(dispatchers.io) { apiService.getAccountInfo() } }.mapResult { it })
    }
}
