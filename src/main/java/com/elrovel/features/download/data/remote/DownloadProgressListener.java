/*
 * Android file-copy progress listener. It forwards each progress report, together with the
 * download source, the action flow and the fixed total, to the shared emitProgress helper.
 */
package com.elrovel.features.download.data.remote;

import android.os.FileUtils;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class DownloadProgressListener implements FileUtils.ProgressListener {
   public final MutableSharedFlow action;
   public final DownloadRemoteSource source;
   /**
    * Set once in the constructor and passed unchanged with every progress report.
    */
   public final float total;

   public DownloadProgressListener(DownloadRemoteSource source, MutableSharedFlow action, float total) {
      this.source = source;
      this.action = action;
      this.total = total;
   }

   @Override
   public final void onProgress(long progress) {
      DownloadProgressKt.emitProgress(this.source, this.action, progress, this.total);
   }
}
