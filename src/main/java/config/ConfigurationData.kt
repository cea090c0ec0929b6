package config

/**
 * The account's feature policy (the POLICY_KEY flags). A flag the server leaves out is false, so
 * the no-argument instance allows nothing.
 */
data class ConfigurationData(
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
