package com.elrovel.features.backup.data.local.media

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import kotlinx.coroutines.flow.Flow

/**
 * Creates the array that holds the latest value of each combined media flow.
 */
@Suppress("FunctionNaming")
internal class MediaCombineArrayFactory(
    private val flows: Array<Flow<List<EntityBackupItem>?>>
) : () -> Array<List<EntityBackupItem>?> {

    /**
     * Holds one slot per combined flow, each null until its flow emits, so the size must match
     * flows.
     */
    override fun invoke(): Array<List<EntityBackupItem>?> =
        arrayOfNulls(flows.size)
}
