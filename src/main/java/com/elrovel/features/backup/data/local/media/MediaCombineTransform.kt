package com.elrovel.features.backup.data.local.media

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Merges the latest lists of the combined media flows into one list; emits null when
 * none of them holds a list.
 */
@Suppress("FunctionNaming")
internal class MediaCombineTransform {
    suspend fun FlowCollector<List<EntityBackupItem>?>.invoke(arg: Array<List<EntityBackupItem>?>) {
        // Null slots are skipped, and if every slot is null, null is emitted instead of a list.
        // For example, [null, [a], [b, c]] gives [a, b, c], while [null, []] gives an empty list.
        val items =
            arg.takeIf { it.filterNotNull().isNotEmpty() }
                ?.fold(mutableListOf<EntityBackupItem>()) { acc, m ->
                    if (m != null) acc.addAll(m)
                    acc
                }
        emit(items)
    }
}
