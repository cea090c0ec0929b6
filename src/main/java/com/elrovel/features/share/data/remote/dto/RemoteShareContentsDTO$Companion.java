/*
 * Supplies the serializer for RemoteShareContentsDTO by returning the shared
 * RemoteShareContentsDTOSerializer instance.
 */
package com.elrovel.features.share.data.remote.dto;

import share.dto.serializers.RemoteShareContentsDTOSerializer;

import org.jetbrains.annotations.NotNull;

import serial.TypeSerializer;

public final class RemoteShareContentsDTO$Companion {
    @NotNull
    public final TypeSerializer serializer() {
        return RemoteShareContentsDTOSerializer.INSTANCE;
    }
}
