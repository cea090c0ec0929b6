/*
 * Stand-in for androidx.hilt:hilt-work's WorkerAssistedFactory, which no registry here serves:
 * builds one kind of worker from its context and parameters.
 */
package androidx.hilt.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface WorkerAssistedFactory<T extends ListenableWorker> {
    @NonNull
    T create(@NonNull Context appContext, @NonNull WorkerParameters workerParameters);
}
