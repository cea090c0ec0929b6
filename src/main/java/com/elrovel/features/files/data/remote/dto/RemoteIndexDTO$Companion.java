/*
 * Companion accessor that returns the shared RemoteIndexDtoSerializer as the kotlinx serializer
 * for the remote index DTO.
 */
package com.elrovel.features.files.data.remote.dto;

import files.remote.dto.RemoteIndexDtoSerializer;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class RemoteIndexDTO$Companion {
    @NotNull
    public final KSerializer serializer() {
        return RemoteIndexDtoSerializer.INSTANCE;
    }
}
