/*
 * Lists four kinds of shared entity and exposes them as Kotlin EnumEntries, built once from
 * values() and cached in a static field.
 */
package com.elrovel.features.share.domain.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EntityShareType {
    Folder,
    File,
    Image,
    Media;

    private static final EnumEntries<EntityShareType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<EntityShareType> getEntries() {
        return $ENTRIES;
    }
}
