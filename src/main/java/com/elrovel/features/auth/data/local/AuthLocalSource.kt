/*
 * Persists the auth token and the user info in two typed DataStores and exposes them as domain
 * entities. Each read maps its stored record to an entity, or to null when the record's key field
 * is empty, and turns an IOException into null. Each write replaces the whole record inside
 * updateData, so any field the builder does not set is dropped. clearAll resets the auth store
 * first and then the user store, each in its own transaction.
 */
package com.elrovel.features.auth.data.local

import androidx.datastore.core.DataStore
import com.elrovel.features.auth.data.local.dto.LocalAuthInfo
import com.elrovel.features.auth.data.local.dto.LocalUserInfo
import com.elrovel.features.auth.domain.entity.EntityAuthInfo
import com.elrovel.features.auth.domain.entity.EntityUserInfo
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class AuthLocalSource(
    private val authInfoStore: DataStore<LocalAuthInfo>,
    private val userInfoStore: DataStore<LocalUserInfo>
) {
    // A store that can't be read emits null instead of failing
    fun getAuthInfo(): Flow<EntityAuthInfo?> = authInfoStore.data
        .map<LocalAuthInfo, EntityAuthInfo?> {
            // An empty access token counts as no stored session, whatever the token type holds.
            if (it.accessToken.isEmpty()) null else EntityAuthInfo(accessToken = it.accessToken, tokenType = it.tokenType)
        }
        .catch { cause ->
            if (cause is IOException) emit(null) else throw cause
        }

    fun getUserInfo(): Flow<EntityUserInfo?> = userInfoStore.data
        .map<LocalUserInfo, EntityUserInfo?> {
            // Presence depends on webUrlApi, not userId, so a record holding only a user id reads
            // as null.
            if (it.webUrlApi.isEmpty()) null else EntityUserInfo(userId = it.userId, webUrlApi = it.webUrlApi)
        }
        .catch { cause ->
            if (cause is IOException) emit(null) else throw cause
        }

    suspend fun clearAuthInfo() {
        authInfoStore.updateData {
            Timber.d("clearAuthInfo ${LocalAuthInfo.getDefaultInstance().accessToken}")
            LocalAuthInfo.getDefaultInstance()
        }
    }

    /**
     * Returns the same mapping as getAuthInfo, built as a new flow over the store on each call.
     */
    fun observeAuthInfo(): Flow<EntityAuthInfo?> = getAuthInfo()

    /**
     * Resets both stores, the same as calling clearAll.
     */
    suspend fun clear() = clearAll()

    suspend fun clearAll() {
        clearAuthInfo()

        userInfoStore.updateData {
            LocalUserInfo.getDefaultInstance()
        }
    }

    suspend fun updateAuthInfo(authInfo: EntityAuthInfo) {
        authInfoStore.updateData {
            Timber.d("updateAuthInfo")
            LocalAuthInfo.newBuilder()
                .setAccessToken(authInfo.accessToken)
                .setTokenType(authInfo.tokenType)
                .build()
        }
    }

    suspend fun updateUserInfo(userInfo: EntityUserInfo) {
        userInfoStore.updateData {
            Timber.d("updateUserInfo $userInfo")
            LocalUserInfo.newBuilder()
                .setWebUrlApi(userInfo.webUrlApi)
                .setUserId(userInfo.userId)
                .build()
        }
    }
}
