package com.elrovel.common.data.database;

import app.sync.RootFolderSyncer;

import files.db.LocalDao;

import persistence.BaseDatabase;

/**
 * Declares the data access objects; subclasses supply the implementations.
 */
public abstract class ElrovelDatabase extends BaseDatabase {

   public abstract LocalDao localDao();

   public abstract RootFolderSyncer rootFolderSyncer();
}
