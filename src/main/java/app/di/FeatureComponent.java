package app.di;

import components.ActivityInjector;

import components.ProviderInjector;

import injectors.InjectorFactory;

import inject.Memoizer;

import inject.InstanceProvider;

public final class FeatureComponent implements ActivityInjector, ProviderInjector, InjectorFactory {
	public final FeatureComponent self = this;

	public final AppComponent appComponent;
	public final InstanceProvider featureScopedFactoryProvider;

	public FeatureComponent(AppComponent appComponent) {
		this.appComponent = appComponent;
		// The wrapper is made once per FeatureComponent, so what it keeps belongs to that
		// instance, not to the whole app.
		featureScopedFactoryProvider = Memoizer.memoize(new PresenterFactory());
	}
}
