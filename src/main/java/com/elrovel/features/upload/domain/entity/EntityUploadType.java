package com.elrovel.features.upload.domain.entity;

import enumentries.EnumEntryList;

import kotlin.enums.a_2;

import org.jetbrains.annotations.NotNull;

public enum EntityUploadType {
    File,
    Media;

    /**
     * Built once from values(), so entries follow declaration order: File, then Media.
     */
    private static final EnumEntryList $ENTRIES = a_2.a(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
