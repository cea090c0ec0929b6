package app.work

import androidx.work.Logger

abstract class WorkDbPathHelper {
    companion object {
        @JvmField
        val TAG: String

        // Suffixes of the SQLite files kept next to the database file.
        @JvmField
        val sidecarSuffixes: Array<String>

        init {
            val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")
            this.TAG = TAG
            // SQLite uses -journal in rollback mode, and -shm and -wal in write-ahead-logging
            // mode.
            val arrayOf = arrayOf<String>("-journal", "-shm", "-wal")
            this.sidecarSuffixes = arrayOf
        }
    }
}
