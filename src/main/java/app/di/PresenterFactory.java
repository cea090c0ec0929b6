package app.di;

import inject.InstanceProvider;

import app.viewmodel.ViewModelHolder;

public final class PresenterFactory implements InstanceProvider {
	@Override
	public final Object get() {
		// A new holder is made on every get(). FeatureComponent wraps this factory with
		// Memoizer.memoize.
		return new ViewModelHolder();
	}
}
