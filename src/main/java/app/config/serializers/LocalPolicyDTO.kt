/*
 * Holds policy switches as kotlinx serialization decodes them, one Boolean per feature or
 * permission.
 */
package app.config.serializers

import kotlinx.serialization.Serializable

/**
 * Every field defaults to false, so a key missing from the decoded data leaves that switch off
 * instead of failing decoding.
 */
@Serializable
data class LocalPolicyDTO(
    val hasMediaBackup: Boolean = false,
    val hasMedia: Boolean = false,
    val hasAlbum: Boolean = false,
    val hasWebDav: Boolean = false,
    val hasComputerBackup: Boolean = false,
    val allowShare: Boolean = false,
    val allowShareOfficeOnline: Boolean = false,
    val hasRecycleBin: Boolean = false,
    val hasShareBankIdAuth: Boolean = false,
    val showHiddenFiles: Boolean = false,
)
