package com.elrovel.features.backup.data.remote;

import kotlin.jvm.functions.Function2;

import l8.o_2;

import kotlin.Unit;

/**
 * Upload progress callback. Each call passes the progress values on with the source's scope and
 * dispatcher.
 */
public final class BackupUploadPartCallback implements Function2 {
   public final o_2 action;
   public final BackupRemoteSource source;

   public BackupUploadPartCallback(BackupRemoteSource source, o_2 action) {
      this.source = source;
      this.action = action;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // Unboxing fails with NullPointerException on null, and with ClassCastException if the
      // argument is not a Long.
      long progress = (Long) p1;
      long total = (Long) p2;
      kotlinx.coroutines.a_2.j(this.source.scope, this.source.dispatchers.dispatcher(), null, new BackupRemoteSource$uploadBackupItem$1$filePart$1$1(this.action, progress, total, null), 2);
      // Function2 must return a value, so Unit stands in for none.
      return Unit.INSTANCE;
   }
}
