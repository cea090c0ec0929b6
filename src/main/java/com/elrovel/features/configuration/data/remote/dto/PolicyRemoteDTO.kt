package com.elrovel.features.configuration.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's policy flags; every one is optional and false when absent.
 */
@Serializable
data class PolicyRemoteDTO(
    val hasPhoneBackup: Boolean = false,
    val hasMedia: Boolean = false,
    val hasBackup: Boolean = false,
    val hasPhotos: Boolean = false,
    val hasComputerBackup: Boolean = false,
    val allowShare: Boolean = false,
    val hasRecycleBin: Boolean = false,
    val hasWebDav: Boolean = false,
    @SerialName("hasShareBankIDAuth")
    val hasShareBankIDAuth: Boolean = false,
    val hasShareOfficeOnline: Boolean = false,
    val showHiddenFiles: Boolean = false,
)
