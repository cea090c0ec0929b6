/*
 * Receives the three media settings from the combined flow and returns Unit. Each combined
 * emission therefore carries no settings values on to the collector.
 */
package com.elrovel.features.media.media_content.view

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.media.view.dto.MediaFilter
import com.elrovel.features.media.view.dto.MediaGroupBy

class MediaSettingsCombiner {
    operator fun invoke(
        groupBy: MediaGroupBy,
        direction: EntityFileSortDirection,
        filter: MediaFilter,
    ) {
        /* do nothing */
    }
}
