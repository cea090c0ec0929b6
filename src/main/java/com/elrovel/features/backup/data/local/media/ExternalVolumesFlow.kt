package com.elrovel.features.backup.data.local.media

import android.os.Build
import android.provider.MediaStore
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toCollection

/**
 * Emits the device's external volumes. Volume names are only available from Android Q on;
 * nothing is emitted below Q or when no volume is found.
 */
@Suppress("FunctionNaming")
internal class ExternalVolumesFlow(private val source: LocalMediaStoreSource) {
    suspend fun FlowCollector<Set<EntityExternalVolume>>.invoke() {
        val volumeNames: Collection<String>? =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                MediaStore.getExternalVolumeNames(source.context)
            else
                null
        // Returning without emitting leaves this flow empty, so collectors get no value rather
        // than an empty set.
        if (volumeNames.isNullOrEmpty()) return
        // toSet drops duplicate volumes and keeps the order in which names were first seen.
        val volumes = volumeNames
            .asFlow()
            .map { name -> source.toExternalVolume(name) }
            .toCollection(ArrayList())
            .toSet()
        emit(volumes)
    }
}
