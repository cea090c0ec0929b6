/*
 * Dagger component created through its Builder, one instance per view model, carrying the app and
 * feature components and that view model's SavedStateHandle. Hilt's view model factory asks it for
 * the map from view model class to provider, then calls the matching provider to build the view
 * model. The static methods assemble the favorites, share and licences domain objects from
 * app-scope providers. They build new remote sources and repositories on every call, so two calls
 * give two separate object chains.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import api.FavoritesApiService;
import com.elrovel.features.favorites.data.FavoritesRepository;
import com.elrovel.features.favorites.data.remote.FavoritesRemoteSource;
import com.elrovel.features.favorites.domain.FavoritesInteractor;
import com.elrovel.features.more.settings.licenses.data.LicensesRepository;
import com.elrovel.features.more.settings.licenses.domain.LicensesInteractor;
import com.elrovel.features.share.data.ShareRepository;
import com.elrovel.features.share.data.remote.ShareRemoteRemoteSource;
import com.elrovel.features.share.domain.FileShareUseCase;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;

/**
 * One per view model: holds its SavedStateHandle and hands Hilt's factory the provider of each
 * view model, keyed by the view model's class name.
 */
public final class ViewModelComponent implements
	dagger.hilt.android.components.ViewModelComponent,
	HiltViewModelFactory.ViewModelFactoriesEntryPoint,
	dagger.hilt.internal.GeneratedComponent {
	/**
	 * Holds the app-wide providers (Retrofit, dispatchers, auth error flow, context) that every
	 * static factory below reads.
	 */
	public final AppComponent appComponent;
	public final FeatureComponent featureComponent;
	/**
	 * Handle of the one view model this component serves; Hilt's factory supplies it through
	 * Builder.savedStateHandle, and it stays null if build runs without that call.
	 */
	public final SavedStateHandle savedStateHandle;

	public ViewModelComponent(AppComponent appComponent, FeatureComponent featureComponent, SavedStateHandle savedStateHandle) {
		this.appComponent = appComponent;
		this.featureComponent = featureComponent;
		this.savedStateHandle = savedStateHandle;
	}

	/**
	 * Builds a new favorites chain: an API created from the shared Retrofit, a remote source on
	 * the app dispatchers, and a repository that reports auth failures to the app's auth error
	 * flow, the same flow the share chain uses.
	 */
	public static FavoritesInteractor favoritesInteractor(ViewModelComponent component) {
		AppComponent appComponent = component.appComponent;
		// Retrofit.create returns a new proxy that implements the interface each time it is
		// called.
		FavoritesRemoteSource remoteSource = new FavoritesRemoteSource(
			appComponent.apiRetrofitProvider.get().create(FavoritesApiService.class),
			appComponent.dispatchersProvider.get());
		return new FavoritesInteractor(new FavoritesRepository(remoteSource, appComponent.authErrorFlowProvider.get()));
	}

	/**
	 * Follows the shape of favoritesInteractor, but the share API comes ready-made from
	 * sharesApiProvider instead of from Retrofit.create.
	 */
	public static FileShareUseCase shareInteractor(ViewModelComponent component) {
		AppComponent appComponent = component.appComponent;
		ShareRemoteRemoteSource remoteSource = new ShareRemoteRemoteSource(
			appComponent.sharesApiProvider.get(),
			appComponent.dispatchersProvider.get());
		// ShareRepository takes a MutableStateFlow, so the provider's value is cast through a raw
		// type; the cast checks only the flow class, not its element type.
		return new FileShareUseCase(new ShareRepository(remoteSource, (MutableStateFlow) appComponent.authErrorFlowProvider.get()));
	}

	/**
	 * The licences chain makes no network calls: the repository reads through the app context on
	 * the app dispatchers, and the interactor gets the dispatchers as well.
	 */
	public static LicensesInteractor licensesInteractor(ViewModelComponent component) {
		AppComponent appComponent = component.appComponent;
		LicensesRepository repository = new LicensesRepository(
			appComponent.contextModule.context,
			appComponent.dispatchersProvider.get());
		return new LicensesInteractor(repository, appComponent.dispatchersProvider.get());
	}

	/**
	 * Hilt's factory looks up the requested view model class in this map and calls get on the
	 * provider it finds.
	 */
	@Override
	public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
		// Keys are fully qualified class-name strings, which LazyClassKeyMap matches to the Class
		// a lookup passes. Each value is a SwitchingProvider given this component and a number
		// distinct per entry. The 26 entries match the builder's expected size.
		return LazyClassKeyMap.of(ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(26)
			.put("com.elrovel.features.auth.view.AuthViewModel", (Provider) new SwitchingProvider(appComponent, this, 0))
			.put("com.elrovel.features.more.settings.cache_settings.view.CacheSettingsViewModel", (Provider) new SwitchingProvider(appComponent, this, 1))
			.put("com.elrovel.features.more.computer_backup.view.ComputerBackupViewModel", (Provider) new SwitchingProvider(appComponent, this, 2))
			.put("com.elrovel.features.download.view.DownloadDialogViewModel", (Provider) new SwitchingProvider(appComponent, this, 3))
			.put("com.elrovel.features.upload.externalimport.view.ExternalImportViewModel", (Provider) new SwitchingProvider(appComponent, this, 4))
			.put("com.elrovel.features.favorites.view.FavoritesViewModel", (Provider) new SwitchingProvider(appComponent, this, 5))
			.put("com.elrovel.features.files.view.FilesViewModel", (Provider) new SwitchingProvider(appComponent, this, 6))
			.put("com.elrovel.features.more.settings.licenses.view.LicenseLibrariesViewModel", (Provider) new SwitchingProvider(appComponent, this, 8))
			.put("com.elrovel.features.more.settings.licenses.view.LicensesViewModel", (Provider) new SwitchingProvider(appComponent, this, 9))
			.put("com.elrovel.features.main.view.fragment.MainFragmentViewModel", (Provider) new SwitchingProvider(appComponent, this, 10))
			.put("com.elrovel.features.main.view.activity.MainViewModel", (Provider) new SwitchingProvider(appComponent, this, 11))
			.put("com.elrovel.features.more.settings.media_backup_settings.view.MediaBackupSettingsViewModel", (Provider) new SwitchingProvider(appComponent, this, 12))
			.put("com.elrovel.features.media.media_content.view.MediaContentViewModel", (Provider) new SwitchingProvider(appComponent, this, 13))
			.put("com.elrovel.features.media.view.MediaViewModel", (Provider) new SwitchingProvider(appComponent, this, 14))
			.put("com.elrovel.features.more.view.MoreViewModel", (Provider) new SwitchingProvider(appComponent, this, 15))
			.put("com.elrovel.features.scan.view.scan.NewScanViewModel", (Provider) new SwitchingProvider(appComponent, this, 16))
			.put("com.elrovel.features.more.public_links.view.PublicLinksViewModel", (Provider) new SwitchingProvider(appComponent, this, 17))
			.put("com.elrovel.features.selectdestination.view.SelectDestinationViewModel", (Provider) new SwitchingProvider(appComponent, this, 18))
			.put("com.elrovel.features.more.settings.view.SettingsViewModel", (Provider) new SwitchingProvider(appComponent, this, 19))
			.put("com.elrovel.features.share.view.ShareViewModel", (Provider) new SwitchingProvider(appComponent, this, 20))
			.put("com.elrovel.features.slider.view.SliderViewModel", (Provider) new SwitchingProvider(appComponent, this, 21))
			.put("com.elrovel.features.start.view.StartViewModel", (Provider) new SwitchingProvider(appComponent, this, 22))
			.put("com.elrovel.features.upload.takephoto.view.TakePhotoViewModel", (Provider) new SwitchingProvider(appComponent, this, 23))
			.put("com.elrovel.features.upload.file.view.UploadFileViewModel", (Provider) new SwitchingProvider(appComponent, this, 24))
			.put("com.elrovel.features.upload.view.UploadViewModel", (Provider) new SwitchingProvider(appComponent, this, 25))
			.put("com.elrovel.features.video.view.VideoPlayerViewModel", (Provider) new SwitchingProvider(appComponent, this, 26))
			.build());
	}

	/**
	 * Empty, so no view model is built through an assisted factory and lookups go only through
	 * getHiltViewModelMap.
	 */
	@Override
	public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
		return ImmutableMap.of();
	}

	/**
	 * Builds the view model component from the handle Hilt's factory gives it.
	 */
	public static final class Builder implements ViewModelComponentBuilder {
		/**
		 * Set at construction; the builder adds only the per-view-model handle.
		 */
		private final AppComponent appComponent;
		private final FeatureComponent featureComponent;
		/**
		 * Not final, because savedStateHandle() fills it after construction and before build.
		 */
		private SavedStateHandle savedStateHandle;

		public Builder(AppComponent appComponent, FeatureComponent featureComponent) {
			this.appComponent = appComponent;
			this.featureComponent = featureComponent;
		}

		/**
		 * Returns this so Hilt's factory can chain the savedStateHandle, viewModelLifecycle and
		 * build calls.
		 */
		@Override
		public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
			savedStateHandle = handle;
			return this;
		}

		/**
		 * The lifecycle is accepted and dropped; the component has no field for it.
		 */
		@Override
		public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
			return this;
		}

		@Override
		public dagger.hilt.android.components.ViewModelComponent build() {
			// Each build makes a new component with the handle set last, or null if none was set.
			return new ViewModelComponent(appComponent, featureComponent, savedStateHandle);
		}
	}
}
