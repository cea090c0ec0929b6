/*
 * Room database base class exposing two DAO accessors; Room generates the concrete subclass that
 * implements them.
 */
package com.elrovel.common.data.database;

import app.sync.RootFolderSyncer;

import files.db.LocalDao;

import androidx.room.RoomDatabase;

public abstract class ElrovelDatabase extends RoomDatabase {

   public abstract LocalDao backupDao();

   public abstract RootFolderSyncer configurationDao();
}
