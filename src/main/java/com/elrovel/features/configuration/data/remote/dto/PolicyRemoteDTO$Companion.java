/*
 * Companion accessor that returns the single shared PolicyRemoteDTOSerializer as the kotlinx
 * serializer for the remote policy DTO.
 */
package com.elrovel.features.configuration.data.remote.dto;

import config.serializer.PolicyRemoteDTOSerializer;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class PolicyRemoteDTO$Companion {
    @NotNull
    public final KSerializer serializer() {
        return PolicyRemoteDTOSerializer.INSTANCE;
    }
}
