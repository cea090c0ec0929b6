/*
 * Watches the group-by, sort direction and filter flows together and passes each combined emission
 * to a MediaSettingsCollector, which is built from the view model, the number 14 and the shared
 * first-run flag.
 */
package com.elrovel.features.media.media_content.view

import com.elrovel.features.media.media_content.view.MediaFilterCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.combine

internal class MediaCombinedFlowStarter(private val viewModel: MediaContentViewModel, private val isFirstRun: Ref.BooleanRef) {
    /**
     * This suspends for as long as the combined flow runs. combine waits until all three flows
     * have emitted, then emits again whenever any one of them changes.
     */
    suspend fun run() {
        combine(
            viewModel.mediaGroupByFlow,
            viewModel.mediaSortDirectionFlow,
            viewModel.mediaFilterMutableFlow,
        ) { groupBy, direction, filter -> MediaSettingsCombiner()(groupBy, direction, filter) }
                .collect(MediaSettingsCollector(
                        viewModel,
                        14,
                        isFirstRun))
    }
}
