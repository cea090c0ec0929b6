/*
 * Lists the two upload kinds, File and Media; getEntries returns one entries list, built once from
 * values() when the enum initializes.
 */
package com.elrovel.features.upload.domain.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EntityUploadType {
    File,
    Media;

    private static final EnumEntries<EntityUploadType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<EntityUploadType> getEntries() {
        return $ENTRIES;
    }
}
