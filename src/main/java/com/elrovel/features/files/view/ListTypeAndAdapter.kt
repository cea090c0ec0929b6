/*
 * A suspend function object that returns its list type and file type adapter arguments unchanged
 * as a Pair.
 */
package com.elrovel.features.files.view

import com.elrovel.common.view.dto.ListType
import com.elrovel.features.files.view.dto.FileTypeAdapter

class ListTypeAndAdapter : suspend (ListType, FileTypeAdapter) -> Pair<ListType, FileTypeAdapter> {
    override suspend fun invoke(p1: ListType, p2: FileTypeAdapter) = Pair(p1, p2)
}
