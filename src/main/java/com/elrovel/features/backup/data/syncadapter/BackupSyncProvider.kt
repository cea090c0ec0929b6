/*
 * Content provider that holds no data: query, getType and insert return null, and delete and
 * update report zero affected rows.
 */
package com.elrovel.features.backup.data.syncadapter

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import logging.Logger3

class BackupSyncProvider : ContentProvider() {


    override fun onCreate(): Boolean {
        Logger3.instance.tag("backup")
        Logger3.instance.debug("BackupSyncProvider onCreate")
        // Returning true tells the platform the provider loaded successfully; it needs no setup,
        // because every other call returns a fixed answer.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }


}
