/*
 * Two-argument progress callback for file uploads. It unboxes the progress and total Long values
 * and passes them, with the action flow, to the files source's progress launcher.
 */
package com.elrovel.features.files.data.remote;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;

public final class FilesUploadPartCallback implements Function2 {
   public final MutableSharedFlow action;
   public final FilesRemoteSource source;

   public FilesUploadPartCallback(FilesRemoteSource source, MutableSharedFlow action) {
      this.source = source;
      this.action = action;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // Null or non-Long arguments throw while casting or unboxing.
      this.source.launchProgress(this.action, (Long) p1, (Long) p2);
      return Unit.INSTANCE;
   }
}
