/*
 * Two-argument progress callback for backup uploads. For each report it unboxes the progress and
 * total counts, then launches a coroutine that pushes them into the shared action flow. The
 * coroutine runs on the backup source's scope and dispatcher.
 */
package com.elrovel.features.backup.data.remote;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;

public final class BackupUploadPartCallback implements Function2 {
   public final MutableSharedFlow action;
   public final BackupRemoteSource source;

   public BackupUploadPartCallback(BackupRemoteSource source, MutableSharedFlow action) {
      this.source = source;
      this.action = action;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // Both arguments must be boxed Long values: any other type throws ClassCastException, and
      // null throws on unboxing.
      long progress = (Long) p1;
      long total = (Long) p2;
      kotlinx.coroutines.BuildersKt.launch(this.source.scope, this.source.dispatchers.dispatcher(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackupRemoteSource$uploadBackupItem$1$filePart$1$1(this.action, progress, total, null));
      // Returns without waiting for the launched emission.
      return Unit.INSTANCE;
   }
}
