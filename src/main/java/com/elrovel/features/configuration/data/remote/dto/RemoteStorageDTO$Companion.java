/*
 * Companion accessor that returns the shared RemoteStorageDTOSerializer instance, so the remote
 * storage DTO is always encoded through it.
 */
package com.elrovel.features.configuration.data.remote.dto;

import config.serializer.RemoteStorageDTOSerializer;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class RemoteStorageDTO$Companion {
    @NotNull
    public final KSerializer serializer() {
        return RemoteStorageDTOSerializer.INSTANCE;
    }
}
