package com.elrovel.common.data.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure
import results.ResultSuccess

/**
 * Stored data first, then the server's: every value of [query] goes out as a ResultSuccess with
 * synced false; each fetched success is saved with [saveFetchResult] and goes out with synced
 * true; a fetched failure goes out as it is, and an auth failure also sends true to
 * [authErrorFlow].
 */
fun <ResultType, RequestType : ResultType> networkBoundResource(
    query: () -> Flow<ResultType>,
    fetch: () -> Flow<FavoritesResult<RequestType>>,
    saveFetchResult: suspend (RequestType) -> Unit,
    authErrorFlow: FlowCollector<Boolean>,
): Flow<FavoritesResult<ResultType>> = merge(
    query().map { ResultSuccess(it, false) },
    fetch()
        .map { result ->
            when (result) {
                is ResultSuccess -> {
                    saveFetchResult(result.data)
                    ResultSuccess(result.data, true)
                }
                is ResultFailure -> result
            }
        }
        .onEach { result ->
            if (result is ResultFailure && result.error is FavoritesResultError) {
                authErrorFlow.emit(true)
            }
        },
)
