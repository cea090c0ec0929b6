package backupdata

import policy.NetworkPolicy
import policy.UiStateLoading

/**
 * The media backup settings the backup engine reacts to: the switch, cellular use, the sequence
 * (bumped to force a full sync), the signed-in account and the current network policy.
 */
data class BackupStateData(
    val isEnabled: Boolean = false,
    val allowCellular: Boolean = false,
    val sequence: Long = 0L,
    val accountName: String? = null,
    val uiState: NetworkPolicy = UiStateLoading,
)
