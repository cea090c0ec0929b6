/*
 * Acts as the per-activity component. It injects MainActivity with a progress flow from the
 * application component, supplies the view-model factory, and builds ScreenComponent instances for
 * the activity's fragments. The factory is made from a map of view-model class names and a
 * ViewModelComponent.Builder over both parent components, and ScreenComponent calls back into
 * fragmentInjector() so fragments get factories built the same way. Its only state is the two
 * final parent references.
 */
package app.di;

import androidx.fragment.app.Fragment;

import com.elrovel.features.main.view.activity.MainActivity;
import com.elrovel.features.main.view.activity.MainActivity_GeneratedInjector;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

public final class FragmentInjectorComponent implements
	ActivityComponent,
	DefaultViewModelFactories.ActivityEntryPoint,
	FragmentComponentManager.FragmentComponentBuilderEntryPoint,
	MainActivity_GeneratedInjector,
	dagger.hilt.internal.GeneratedComponent {
	public final FragmentInjectorComponent self = this;

	public final AppComponent appComponent;
	public final FeatureComponent featureComponent;

	public FragmentInjectorComponent(
		AppComponent appComponent,
		FeatureComponent featureComponent
	) {
		this.appComponent = appComponent;
		this.featureComponent = featureComponent;
	}

	/**
	 * Every call builds a new key map and view-model component builder. Nothing is cached between calls.
	 */
	public DefaultViewModelFactories.InternalFactoryFactory fragmentInjector() {
		// 26 is the expected size and matches the 26 put calls below.
		MapBuilder<String, Boolean> mapBuilder = MapBuilder.newMapBuilder(26);
		// Every key maps to this one TRUE value. The keys are fully qualified class names that the
		// compiler does not check, so moving or renaming one of these view models means updating
		// its string here.
		Boolean enabled = Boolean.TRUE;
		mapBuilder.put("com.elrovel.features.auth.view.AuthViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.settings.cache_settings.view.CacheSettingsViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.computer_backup.view.ComputerBackupViewModel", enabled);
		mapBuilder.put("com.elrovel.features.download.view.DownloadDialogViewModel", enabled);
		mapBuilder.put("com.elrovel.features.upload.externalimport.view.ExternalImportViewModel", enabled);
		mapBuilder.put("com.elrovel.features.favorites.view.FavoritesViewModel", enabled);
		mapBuilder.put("com.elrovel.features.files.view.FilesViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.settings.licenses.view.LicenseLibrariesViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.settings.licenses.view.LicensesViewModel", enabled);
		mapBuilder.put("com.elrovel.features.main.view.fragment.MainFragmentViewModel", enabled);
		mapBuilder.put("com.elrovel.features.main.view.activity.MainViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.settings.media_backup_settings.view.MediaBackupSettingsViewModel", enabled);
		mapBuilder.put("com.elrovel.features.media.media_content.view.MediaContentViewModel", enabled);
		mapBuilder.put("com.elrovel.features.media.view.MediaViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.view.MoreViewModel", enabled);
		mapBuilder.put("com.elrovel.features.scan.view.scan.NewScanViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.public_links.view.PublicLinksViewModel", enabled);
		mapBuilder.put("com.elrovel.features.selectdestination.view.SelectDestinationViewModel", enabled);
		mapBuilder.put("com.elrovel.features.more.settings.view.SettingsViewModel", enabled);
		mapBuilder.put("com.elrovel.features.share.view.ShareViewModel", enabled);
		mapBuilder.put("com.elrovel.features.slider.view.SliderViewModel", enabled);
		mapBuilder.put("com.elrovel.features.start.view.StartViewModel", enabled);
		mapBuilder.put("com.elrovel.features.upload.takephoto.view.TakePhotoViewModel", enabled);
		mapBuilder.put("com.elrovel.features.upload.file.view.UploadFileViewModel", enabled);
		mapBuilder.put("com.elrovel.features.upload.view.UploadViewModel", enabled);
		mapBuilder.put("com.elrovel.features.video.view.VideoPlayerViewModel", enabled);
		Map<String, Boolean> map = mapBuilder.build();
		// LazyClassKeyMap presents the name-keyed map as one keyed by Class.
		Map<Class<?>, Boolean> keySet = LazyClassKeyMap.of(map);

		// A new builder on each call, holding both parent components.
		ViewModelComponent.Builder scanNameFormatter = new ViewModelComponent.Builder(
			appComponent, featureComponent);

		return
			DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
				keySet,
				scanNameFormatter
			);
	}

	@Override
	public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
		// Not cached, so each call repeats the map building above.
		return fragmentInjector();
	}

	/** Builds the component of one fragment of this activity. */
	@Override
	public FragmentComponentBuilder fragmentComponentBuilder() {
		// fragment() stores nothing; each build() gives a new ScreenComponent tied to this
		// activity component.
		return new FragmentComponentBuilder() {
			@Override
			public FragmentComponentBuilder fragment(Fragment fragment) {
				return this;
			}

			@Override
			public FragmentComponent build() {
				return new ScreenComponent(appComponent, FragmentInjectorComponent.this);
			}
		};
	}

	/** Hands the activity the progress state that the view models set. */
	@Override
	public void injectMainActivity(MainActivity activity) {
		// globalProgressTwo is its own memoized wrapper (id 40), so repeated injections get the
		// same flow. It is not the authErrorFlowProvider flow that the create methods pass to
		// repositories, so the activity and those repositories hold different MutableStateFlow
		// objects.
		activity.setProgressSource(appComponent.globalProgressTwo.get());
	}
}
