package app.di;

import javax.inject.Provider;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

public final class PresenterFactory implements Provider<Object> {
	@Override
	public final Object get() {
		// A new holder is made on every get(). FeatureComponent wraps this factory with
		// DoubleCheck.provider.
		return new RetainedLifecycleImpl();
	}
}
