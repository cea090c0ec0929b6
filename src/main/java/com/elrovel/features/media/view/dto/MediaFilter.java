/*
 * Filters for the media list (all, files, computer backup or mobile camera), with a cached list of
 * the four constants.
 */
package com.elrovel.features.media.view.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MediaFilter {
    All,
    Files,
    ComputerBackup,
    MobileCamera;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
