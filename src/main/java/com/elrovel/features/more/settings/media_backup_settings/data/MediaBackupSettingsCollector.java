package com.elrovel.features.more.settings.media_backup_settings.data;

import lang.UnitValue;

import androidx.datastore.preferences.core.c_2;

import logging.Logger;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import flows.ValueCollector;

import text.HashCombiner;

import coroutine.ContinuationHandle;

/**
 * Runs the repository's clear block on its dataStore each time a value arrives.
 */
public final class MediaBackupSettingsCollector implements ValueCollector {
    public final MediaBackupSettingsRepository repository;

    public MediaBackupSettingsCollector(MediaBackupSettingsRepository mediaBackupSettingsRepository) {
        this.repository = mediaBackupSettingsRepository;
    }

    @Override // flows.ValueCollector
    public final Object emit(Object obj, ContinuationHandle continuation) {
        // The value is only logged. A non-Boolean value fails the cast, and null fails on
        // unboxing.
        boolean loggedOut = (Boolean) obj;
        Logger.INSTANCE.log(HashCombiner.format("logoutFlow after filter:", loggedOut));
        Object b = c_2.b(this.repository.dataStore, new MediaBackupSettingsRepository$clear$2(2, null), continuation);
        // Returns the suspend marker if the clear suspended, and Unit if it finished.
        return b == CoroutineSingletons.COROUTINE_SUSPENDED ? b : UnitValue.INSTANCE;
    }
}
