package com.elrovel.features.download.data.remote;

import android.os.FileUtils;

import l8.o_2;

public final class DownloadProgressListener implements FileUtils.ProgressListener {
   public final o_2 action;
   public final DownloadRemoteSource source;
   /**
    * Kept as a float and passed unchanged with every progress value.
    */
   public final float total;

   public DownloadProgressListener(DownloadRemoteSource source, o_2 action, float total) {
      this.source = source;
      this.action = action;
      this.total = total;
   }

   /**
    * Receives the byte count copied so far. Each report is passed on with the source's scope and
    * dispatcher.
    */
   @Override
   public final void onProgress(long progress) {
      kotlinx.coroutines.a_2.j(this.source.scope, this.source.dispatchers.dispatcher(), null, new DownloadRemoteSource$downloadFile$1$res$2$1$1$1(this.action, progress, this.total, null), 2);
   }
}
