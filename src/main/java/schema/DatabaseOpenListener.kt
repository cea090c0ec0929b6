package schema

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The database that SchemaVersionCallback tells when its file has been opened.
 */
fun interface DatabaseOpenListener {
    fun onDatabaseOpened(db: SupportSQLiteDatabase)
}
