/*
 * Keeps a single account record as a JSON string under one DataStore Preferences key and exposes
 * it as a stream. Reading takes the key's string, decodes it to LocalAccountDTO on the computation
 * dispatcher, then builds EntityAccountInfo. Both timestamps cross between threeten and kotlinx
 * Instants through epoch milliseconds. Writing runs the reverse conversion, and the remote DTO
 * overload converts to an entity first and then reuses the same write.
 */
package com.elrovel.features.more.settings.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.elrovel.features.more.settings.data.local.dto.LocalAccountDTO
import com.elrovel.features.more.settings.data.remote.dto.RemoteAccountInfoDTO
import com.elrovel.features.more.settings.data.remote.dto.toEntity
import com.elrovel.features.more.settings.domain.entity.EntityAccountInfo
import com.elrovel.utils.AppCoroutineDispatchers
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json

class AccountLocalSource(
  private val dispatchers: AppCoroutineDispatchers,
  private val prefs: DataStore<Preferences>,
  private val json: Json
) {
  /**
   * Emits null while nothing is stored, and emits again on each change to the preferences,
   * including edits to unrelated keys.
   */
  fun getAccountInfo() = prefs.data
    .map { it[ACCOUNT_INFO_KEY] }
    .map { value ->
      value?.let {
        withContext(dispatchers.computation) {
          json.decodeFromString(LocalAccountDTO.serializer(), it)
        }
      }
    }
    .map { dto ->
      dto?.let {
        // Conversion through epoch milliseconds drops any sub-millisecond part of the stored
        // times.
        EntityAccountInfo(
          id = it.id,
          company = it.company,
          created = org.threeten.bp.Instant.ofEpochMilli(it.created.toEpochMilliseconds()),
          email = it.email,
          firstName = it.firstName,
          lastName = it.lastName,
          flags = account.AccountType(it.flags),
          isAdmin = it.isAdmin,
          lastLogin = org.threeten.bp.Instant.ofEpochMilli(it.lastLogin.toEpochMilliseconds()),
          reservedSpaceSize = it.reservedSpaceSize,
          username = it.username,
          friendlyUsername = it.friendlyUsername,
          SSN = it.SSN,
          commonRootPermission = it.commonRootPermission,
        )
      }
    }
    .catch { e ->
      if (e !is IOException) throw e
      // Only an IOException from reading preferences becomes one final null, after which the flow
      // completes; decoding errors such as malformed JSON are rethrown to the collector.
      emit(null)
    }

  suspend fun saveAccountInfo(account: EntityAccountInfo) {
    // The encoded string replaces any earlier value under the key, so only the latest saved
    // account remains.
    prefs.edit { p ->
      withContext(dispatchers.computation) {
        p[ACCOUNT_INFO_KEY] = json.encodeToString(
          LocalAccountDTO.serializer(), LocalAccountDTO(
            id = account.id,
            company = account.company,
            created = Instant.fromEpochMilliseconds(account.created.toEpochMilli()),
            email = account.email,
            firstName = account.firstName,
            lastName = account.lastName,
            flags = account.flags.value,
            isAdmin = account.isAdmin,
            lastLogin = Instant.fromEpochMilliseconds(account.lastLogin.toEpochMilli()),
            reservedSpaceSize = account.reservedSpaceSize,
            username = account.username,
            friendlyUsername = account.friendlyUsername,
            SSN = account.SSN,
            commonRootPermission = account.commonRootPermission,
          )
        )
      }
    }
  }

  /** Stores an account as the server sent it. */
  suspend fun saveAccountInfo(account: RemoteAccountInfoDTO) = saveAccountInfo(account.toEntity())

  companion object {
    // One fixed key, so every save overwrites the one stored account.
    private val ACCOUNT_INFO_KEY = stringPreferencesKey("ACCOUNT_INFO_KEY")
  }
}
