package com.elrovel.features.share.domain.entity;

import enums.EntriesList;

import org.jetbrains.annotations.NotNull;

public enum EntityShareType {
    Folder,
    File,
    Image,
    Media;

    /**
     * Computed once from values(); getEntries always returns this same object.
     */
    private static final EntriesList $ENTRIES = kotlin.enums.a_2.a(values());

    @NotNull
    public static EntriesList getEntries() {
        return $ENTRIES;
    }
}
