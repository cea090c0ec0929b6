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

import java.util.Map;

public final class FragmentInjectorComponent implements
	ActivityComponent,
	DefaultViewModelFactories.ActivityEntryPoint,
	FragmentComponentManager.FragmentComponentBuilderEntryPoint,
	MainActivity_GeneratedInjector {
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
	 * Every call builds a new map and both formatters. Nothing is cached between calls.
	 */
	public ScanNameFormatter fragmentInjector() {
		// The expected size 26 equals the number of entries added below. Keep both numbers in sync
		// when keys are added or removed.
		SizeChecks.checkNonNegative(26, "expectedSize");
		n_2 mapBuilder = new n_2(26);
		// Every entry has the same TRUE value, so only the keys carry information.
		Boolean enabled = Boolean.TRUE;
		// Keys are plain class-name strings, so renaming a class is not caught at compile time.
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
		ImmutableMap map = mapBuilder.a();
		MapProvider mapProvider = new MapProvider(0, map);

		// The inner formatter holds both components. The outer one wraps it together with the map.
		ScanNameFormatter scanNameFormatter = new ScanNameFormatter(
			appComponent, 8, featureComponent);

		return
			new ScanNameFormatter(
				mapProvider,
				3,
				scanNameFormatter
			);
	}
}
