/*
 * Bundles a files load state and a file count into a Pair, both unchanged.
 */
package com.elrovel.features.media.media_content.view

import state.FilesLoadState

internal class EmptyFilesPair {
    operator fun invoke(filesState: FilesLoadState, filesCount: Int): Pair<FilesLoadState, Int> {
        return Pair(filesState, filesCount)
    }
}
