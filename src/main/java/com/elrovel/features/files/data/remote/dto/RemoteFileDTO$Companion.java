/*
 * Companion accessor that returns the shared RemoteFileSerializer as the kotlinx serializer for
 * the remote file DTO.
 */
package com.elrovel.features.files.data.remote.dto;

import files.remote.dto.RemoteFileSerializer;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class RemoteFileDTO$Companion {
    @NotNull
    public final KSerializer serializer() {
        return RemoteFileSerializer.INSTANCE;
    }
}
