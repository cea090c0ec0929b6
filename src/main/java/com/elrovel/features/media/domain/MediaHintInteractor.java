/*
 * Exposes whether the hint about enabling backup has been shown on the media screen. The
 * preference flow comes from the repository, is wrapped in a FlowSourceAdapter, and is then paired
 * with a handler coroutine in a ContextualFlowWrapper.
 */
package com.elrovel.features.media.domain;

import app.flow.operators.ContextualFlowWrapper;

import app.files.bridge.FlowSourceAdapter;

import com.elrovel.features.media.data.MediaHintPreferences;

import kotlinx.coroutines.flow.Flow;

public final class MediaHintInteractor {
    public final MediaHintPreferences repository;

    public MediaHintInteractor(MediaHintPreferences mediaHintPreferences) {
        this.repository = mediaHintPreferences;
    }

    /**
     * Builds a new chain on every call; the interactor keeps no state beyond the repository.
     */
    public final ContextualFlowWrapper getMediaHintAboutEnablingBackupShown() {
        Flow source = this.repository.getMediaHintAboutEnablingBackupShown();
        FlowSourceAdapter mapped = new FlowSourceAdapter(source, 11);
        MediaHintInteractor$getMediaHintAboutEnablingBackupShown$2 handler = new MediaHintInteractor$getMediaHintAboutEnablingBackupShown$2(3, null);
        return new ContextualFlowWrapper(mapped, handler, 6);
    }
}
