package app.extensions

import A0.e_2
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

// Reuses the wrapper cached in the holder while it still wraps the same database.
internal fun e_2.getOrCreateFrameworkDatabase(sqLiteDatabase: SQLiteDatabase): FrameworkSQLiteDatabase {
    val cached = e as FrameworkSQLiteDatabase?
    if (cached != null && cached.e == sqLiteDatabase) return cached
    // A missing cache, or one wrapping another database, gets a new wrapper that becomes the
    // cached one.
    return FrameworkSQLiteDatabase(sqLiteDatabase).also {
        e = it
    }
}
