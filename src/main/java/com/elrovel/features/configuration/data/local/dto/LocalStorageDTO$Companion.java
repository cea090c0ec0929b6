/*
 * Companion accessor that returns the shared LocalStorageDTOSerializer instance, so the local
 * storage DTO is always encoded through it.
 */
package com.elrovel.features.configuration.data.local.dto;

import app.config.serializers.LocalStorageDTOSerializer;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class LocalStorageDTO$Companion {
    @NotNull
    public final KSerializer serializer() {
        return LocalStorageDTOSerializer.INSTANCE;
    }
}
