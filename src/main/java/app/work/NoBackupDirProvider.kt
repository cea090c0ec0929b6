package app.work

import android.content.Context
import java.io.File

/**
 * Returns the Context's no-backup files directory, which Android leaves out of automatic backup.
 */
object NoBackupDirProvider {
    fun getNoBackupDir(context: Context): File {
        return context.getNoBackupFilesDir()
    }
}
