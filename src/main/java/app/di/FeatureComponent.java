/*
 * Links the application component to per-activity components: it keeps the AppComponent, one
 * memoized retained lifecycle, and makes a new FragmentInjectorComponent whenever an activity
 * component is built.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The component that lives as long as the activity's retained state; it builds one activity
 * component per activity instance.
 */
public final class FeatureComponent implements
	ActivityRetainedComponent,
	ActivityComponentManager.ActivityComponentBuilderEntryPoint,
	HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
	dagger.hilt.internal.GeneratedComponent {
	public final FeatureComponent self = this;

	public final AppComponent appComponent;
	public final Provider<ActivityRetainedLifecycle> featureScopedFactoryProvider;

	public FeatureComponent(AppComponent appComponent) {
		this.appComponent = appComponent;
		// PresenterFactory returns a new RetainedLifecycleImpl on every get(); the DoubleCheck
		// wrapper makes getActivityRetainedLifecycle return the same one for the life of this
		// FeatureComponent.
		featureScopedFactoryProvider = DoubleCheck.provider((Provider) new PresenterFactory());
	}

	@Override
	public ActivityComponentBuilder activityComponentBuilder() {
		// activity() stores nothing, and each build() gives a new FragmentInjectorComponent
		// sharing this FeatureComponent and its AppComponent.
		return new ActivityComponentBuilder() {
			@Override
			public ActivityComponentBuilder activity(Activity activity) {
				return this;
			}

			@Override
			public ActivityComponent build() {
				return new FragmentInjectorComponent(appComponent, FeatureComponent.this);
			}
		};
	}

	@Override
	public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
		return featureScopedFactoryProvider.get();
	}

	/**
	 * Builds the retained component for one activity's saved-state holder.
	 */
	public static final class Builder implements ActivityRetainedComponentBuilder {
		private final AppComponent appComponent;

		public Builder(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
			return this;
		}

		@Override
		public ActivityRetainedComponent build() {
			return new FeatureComponent(appComponent);
		}
	}
}
