package config

/**
 * The account's storage figures in bytes (the STORAGE_KEY values); size is the quota.
 */
data class StorageData(
    val size: Long,
    val available: Long,
    val used: Long,
    val reserved: Long,
    val totalUsed: Long,
)
