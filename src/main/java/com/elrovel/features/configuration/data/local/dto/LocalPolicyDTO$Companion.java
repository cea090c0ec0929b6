/*
 * Companion accessor that returns the single shared LocalPolicyDTOSerializer as the kotlinx
 * serializer for the local policy DTO.
 */
package com.elrovel.features.configuration.data.local.dto;

import app.config.serializers.LocalPolicyDTOSerializer;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class LocalPolicyDTO$Companion {
    @NotNull
    public final KSerializer serializer() {
        return LocalPolicyDTOSerializer.INSTANCE;
    }
}
