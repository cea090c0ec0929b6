/*
 * Turns one suspend server call into a ResultWrapper, so callers branch on an outcome instead of
 * catching exceptions. The shared json config and parseErrorResponse read error bodies into
 * ErrorResponseDTO for GenericError results.
 */
package com.elrovel.common.data.util

import com.elrovel.common.data.dto.ErrorResponseDTO
import logging.Logger3
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import java.net.HttpURLConnection

/**
 * Missing nullable fields decode as null and extra server fields are ignored, so small changes to
 * the error format still parse.
 */
val json = Json {
    explicitNulls = false
    ignoreUnknownKeys = true
}

fun parseErrorResponse(body: ResponseBody?): ErrorResponseDTO? {
    if (body == null) return null
    return try {
        // Reading string() consumes the body, so it can be parsed only once; any decode failure is
        // logged and yields null.
        json.decodeFromString<ErrorResponseDTO>(body.string())
    } catch (e:Exception) {
        Logger3.logException(e, "getErrorMessage exception")
        null
    }
}

/**
 * Runs one server call. A non-2xx Response or HttpException becomes Unauthorized (401) or
 * GenericError with the parsed error body; an IOException becomes NetworkError.
 * A cancelled call is no failure: its CancellationException goes on to the caller.
 */
suspend fun <T> safeApiCall(apiCall: suspend () -> T): ResultWrapper<T> {
    return try {
        val response = apiCall()
        // A Retrofit Response is checked for its status code here; any other result type is taken
        // as success, since non-2xx errors for those calls arrive as HttpException.
        when (response) {
            is Response<*> -> {
                if (response.isSuccessful) {
                    // Success wraps the whole Response, not only its body.
                    ResultWrapper.Success(response)
                } else {
                    val errorResponse = when (response.code()) {
                        // A 401 becomes Unauthorized without parsing the body; for example, a 404
                        // becomes GenericError(404, parsed body).
                        HttpURLConnection.HTTP_UNAUTHORIZED -> ResultWrapper.Unauthorized
                        else -> {
                            ResultWrapper.GenericError(
                                code = response.code(),
                                error = parseErrorResponse(response.errorBody())
                            )
                        }
                    }
                    errorResponse
                }
            }
            else -> {
                ResultWrapper.Success(response)
            }
        }

    } catch (throwable: Throwable) {
        // Cancellation is rethrown before logging so the coroutine still stops.
        if (throwable is CancellationException) throw throwable
        Logger3.logException(throwable, "safeapicall exception")
        when (throwable) {
            is IOException -> ResultWrapper.NetworkError
            is HttpException -> {
                val code = when (throwable.code()) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> ResultWrapper.Unauthorized
                    else -> {
                        ResultWrapper.GenericError(
                            code = throwable.code(),
                            error = parseErrorResponse(throwable.response()?.errorBody())
                        )
                    }
                }
                return code
            }
            else -> {
                // Any other exception, for example a serialization error, gives GenericError with
                // neither code nor body.
                ResultWrapper.GenericError(null, null)
            }
        }
    }
}
