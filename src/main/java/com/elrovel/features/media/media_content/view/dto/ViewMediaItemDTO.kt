/*
 * Rows of the media list: either a file or a titled separator. Both can be used as a
 * MediaListItem.
 */
package com.elrovel.features.media.media_content.view.dto

import com.elrovel.features.files.domain.entity.EntityFile
import view.media.dto.MediaListItem

sealed class ViewMediaItemDTO : MediaListItem {

    data class ViewMediaItem(val file: EntityFile) : ViewMediaItemDTO() {
        /**
         * Returns the same object as file.
         */
        val entity: EntityFile get() = file
    }

    data class ViewMediaSeparator(val title: String) : ViewMediaItemDTO()
}
