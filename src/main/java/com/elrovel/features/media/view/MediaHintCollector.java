/*
 * Flow collector for the hint-shown flag. When the flag is false, it launches the view model's
 * show-hint-dialog coroutine in the view model scope on the app dispatcher. True values do
 * nothing.
 */
package com.elrovel.features.media.view;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.lifecycle.ViewModelKt;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.FlowCollector;

public final class MediaHintCollector implements FlowCollector {
    public final MediaViewModel viewModel;

    public MediaHintCollector(MediaViewModel mediaViewModel) {
        this.viewModel = mediaViewModel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // A null or non-Boolean value throws while casting or unboxing.
        boolean shown = (Boolean) value;
        if (!shown) {
            final MediaViewModel mediaViewModel = this.viewModel;
            // launch returns at once, so emit does not wait for the dialog coroutine to finish.
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(mediaViewModel), mediaViewModel.getAppDispatchers().dispatcher(), kotlinx.coroutines.CoroutineStart.DEFAULT, new MediaViewModel$showMediaHintDialog$1(mediaViewModel, null));
        } else if (!shown) {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
