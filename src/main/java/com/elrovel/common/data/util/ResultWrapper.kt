package com.elrovel.common.data.util

import com.elrovel.common.data.dto.ErrorResponseDTO

/**
 * Outcome of one server call, as safeApiCall reports it.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class GenericError(val code: Int? = null, val error: ErrorResponseDTO? = null) :
        ResultWrapper<Nothing>()

    data object NetworkError : ResultWrapper<Nothing>()
    data object Unauthorized : ResultWrapper<Nothing>()
}
