/*
 * Collects configuration results for the More screen and turns each one into the screen's item
 * list. An Error result emits an empty list into the view model's items flow, while a Success
 * result builds the list from the configuration data and hands it to fillMoreItems. Any other
 * result type throws NoWhenBranchMatchedException.
 */
package com.elrovel.features.more.view;

import kotlin.Unit;

import androidx.lifecycle.ViewModelKt;

import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

import config.ConfigurationData;
import kotlin.coroutines.Continuation;
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.ConfigurationResult;

import localization.StringLocalizator;
import localization.StringLocalizatorImpl;

import model.MoreItem;

public final class MoreItemsCollector implements FlowCollector {
    public final MoreViewModel viewModel;

    public MoreItemsCollector(MoreViewModel moreViewModel) {
        this.viewModel = moreViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        ConfigurationResult configurationResult = (ConfigurationResult) obj;
        Object result = Unit.INSTANCE;
        MoreViewModel viewModel = this.viewModel;
        if (configurationResult instanceof IConfigurationInteractor.ConfigurationResult.Error) {
            Object emit = viewModel.getItemsFlow().emit(EmptyList.INSTANCE, continuation);
            // Only the error path can suspend: if emitting into the items flow suspends, the
            // marker is returned so the coroutine resumes later, while the success path returns
            // Unit at once.
            if (emit == CoroutineSingletons.COROUTINE_SUSPENDED) {
                result = emit;
            }
        } else {
            if (!(configurationResult instanceof IConfigurationInteractor.ConfigurationResult.Success)) {
                throw new NoWhenBranchMatchedException();
            }
            ConfigurationData data = ((IConfigurationInteractor.ConfigurationResult.Success) configurationResult).getData();
            // The order is fixed: the optional entry comes first, then the two entries that are
            // always added, so the list holds two items when the flag is false and three when it
            // is true.
            ArrayList list = new ArrayList<>();
            boolean featureEnabled = data.getHasComputerBackup();
            StringLocalizator stringLocalizator = viewModel.getStringLocalizator();
            // this entry is only offered when the configuration enables it
            if (featureEnabled) {
                Object[] formatArgs = new Object[0];
                // The localizator is cast to StringLocalizatorImpl, so any other implementation
                // throws ClassCastException here.
                String title = ((StringLocalizatorImpl) stringLocalizator).getString(2131951728, formatArgs);
                list.add(new MoreItem(2131230974, title));
            }
            Object[] formatArgs = new Object[0];
            StringLocalizatorImpl localizator = (StringLocalizatorImpl) stringLocalizator;
            String title = localizator.getString(2131952024, formatArgs);
            list.add(new MoreItem(2131231027, title));
            String title2 = localizator.getString(2131952050);
            list.add(new MoreItem(2131231024, title2));
            viewModel.fillMoreItems(list);
        }
        return result;
    }
}
