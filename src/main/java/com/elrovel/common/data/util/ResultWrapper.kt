package com.elrovel.common.data.util

import com.elrovel.common.data.dto.ErrorResponseDTO

sealed class ResultWrapper {
    data class Success<T>(val value: T) : ResultWrapper()
    data class GenericError(val code: Int? = null, val error: ErrorResponseDTO? = null) :
        ResultWrapper()

    data object NetworkError : ResultWrapper()
    data object Unauthorized : ResultWrapper()
}
