/*
 * Wraps a domain file entity in a ViewMediaItem, the type that MediaSeparatorFactory compares when
 * it places date headers.
 */
package com.elrovel.features.media.media_content.view

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem

internal class ViewMediaItemMapper {
    operator fun invoke(file: EntityFile): ViewMediaItem {
        return ViewMediaItem(file)
    }
}
