package com.elrovel.features.media.view.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Media kinds shown on the media screen (photos or videos), with a cached entries list.
 */
public enum MediaType {
    Photos,
    Videos;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
