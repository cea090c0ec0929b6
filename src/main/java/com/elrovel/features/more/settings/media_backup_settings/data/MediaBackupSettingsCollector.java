/*
 * Collects a flow of Boolean values, and for every value it logs the value and then clears the
 * media backup settings repository, whatever that value is.
 */
package com.elrovel.features.more.settings.media_backup_settings.data;

import kotlin.Unit;

import androidx.datastore.preferences.core.PreferencesKt;

import logging.Logger3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;


import kotlin.coroutines.Continuation;

public final class MediaBackupSettingsCollector implements FlowCollector {
    public final MediaBackupSettingsRepository repository;

    public MediaBackupSettingsCollector(MediaBackupSettingsRepository mediaBackupSettingsRepository) {
        this.repository = mediaBackupSettingsRepository;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // A non-Boolean value throws ClassCastException, and a null value throws
        // NullPointerException on unboxing.
        boolean loggedOut = (Boolean) obj;
        Logger3.instance.log("logoutFlow after filter:" + loggedOut);
        Object b = this.repository.clear(continuation);
        // clear may suspend, so the COROUTINE_SUSPENDED marker is passed back and the caller's
        // coroutine resumes later; otherwise emit completes with Unit.
        return b == CoroutineSingletons.COROUTINE_SUSPENDED ? b : Unit.INSTANCE;
    }
}
