package com.elrovel.features.files.data.remote;

import kotlin.jvm.functions.Function2;

import l8.o_2;

import kotlin.Unit;

public final class FilesUploadPartCallback implements Function2 {
   public final o_2 action;
   public final FilesRemoteSource source;

   public FilesUploadPartCallback(FilesRemoteSource source, o_2 action) {
      this.source = source;
      this.action = action;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // The casts only check type; a null argument is passed on as null rather than unboxed.
      kotlinx.coroutines.a_2.j(this.source.scope, this.source.dispatchers.dispatcher(), null, new FilesRemoteSource$uploadFile$1$filePart$1$1(this.action, (Long) p1, (Long) p2, null), 2);
      // Function2 must return a value, so Unit stands in for none.
      return Unit.INSTANCE;
   }
}
