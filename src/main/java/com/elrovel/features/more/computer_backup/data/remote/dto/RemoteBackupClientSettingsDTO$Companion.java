/*
 * Companion accessor that returns the shared RemoteBackupClientSettingsDTOSerializer as the
 * kotlinx serializer for the remote backup client settings DTO.
 */
package com.elrovel.features.more.computer_backup.data.remote.dto;

import z6.RemoteBackupClientSettingsDTOSerializer;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class RemoteBackupClientSettingsDTO$Companion {
    @NotNull
    public final KSerializer serializer() {
        return RemoteBackupClientSettingsDTOSerializer.INSTANCE;
    }
}
