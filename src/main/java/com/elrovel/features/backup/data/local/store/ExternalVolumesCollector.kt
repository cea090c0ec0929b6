/*
 * Passes each stored string on as decoded volumes: a null string is emitted downstream as null
 * with no work, and any other string goes to readExternalVolumes on the store's computation
 * dispatcher.
 */
package com.elrovel.features.backup.data.local.store

import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumesDTO
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ExternalVolumesCollector(
    private val downstream: FlowCollector<LocalExternalVolumesDTO?>,
    private val store: LocalBackupStore
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        downstream.emit(
            if (value == null) {
                null
            } else {
                // withContext suspends until decoding finishes and then returns, so
                // downstream.emit still runs in the caller's own context.
                withContext(store.dispatchers.computation) {
                    readExternalVolumes(
                        store = store,
                        value = value
                    )
                }
            }
        )
    }
}
