package com.elrovel.features.media.view;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.lifecycle.i;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.FlowCollector;

public final class MediaHintCollector implements FlowCollector {
    public final MediaViewModel viewModel;

    public MediaHintCollector(MediaViewModel mediaViewModel) {
        this.viewModel = mediaViewModel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Throws NullPointerException on a null emission and ClassCastException on a non-Boolean
        // one.
        boolean shown = (Boolean) value;
        // The hint dialog is requested only while the hint is still marked not shown; a true
        // emission does nothing.
        if (!shown) {
            final MediaViewModel mediaViewModel = this.viewModel;
            // Runs on the view model's own dispatcher rather than the caller's.
            kotlinx.coroutines.a_2.j(i.k(mediaViewModel), mediaViewModel.appDispatchers.dispatcher(), null, new MediaViewModel$showMediaHintDialog$1(mediaViewModel, null), 2);
        } else if (!shown) {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
