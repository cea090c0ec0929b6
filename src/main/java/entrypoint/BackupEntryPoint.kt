package entrypoint

import com.elrovel.features.backup.data.BackupRepository
import javax.inject.Provider

/**
 * Lets the sync adapter, which the system creates, reach the backup repository.
 */
interface BackupEntryPoint {
    val backupRepositoryProvider: Provider<BackupRepository>
}
