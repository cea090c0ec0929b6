/*
 * Switches list layout by emitting the new type, then forcing a default refresh.
 */
package com.elrovel.features.files.view

import com.elrovel.common.view.dto.ListType

suspend fun FilesViewModel.changeListType(type: ListType) {
    listType.emit(type)
    refreshDefault(true)
}
