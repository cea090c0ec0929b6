package app.di;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.n_2;

import checks.SizeChecks;

import shared.ScanNameFormatter;

import app.viewmodel.ViewModelInjector;

import components.ServiceInjector;

import injectors.InjectorFactory;

import inject.MapProvider;

import injection.FragmentInjector;

public final class FragmentInjectorComponent implements FragmentInjector, ViewModelInjector, ServiceInjector, InjectorFactory {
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
		mapBuilder.b("com.elrovel.features.auth.view.c", enabled);
		mapBuilder.b("com.elrovel.features.more.settings.cache_settings.view.c", enabled);
		mapBuilder.b("com.elrovel.features.more.computer_backup.view.e", enabled);
		mapBuilder.b("com.elrovel.features.download.view.a", enabled);
		mapBuilder.b("com.elrovel.features.upload.externalimport.view.e", enabled);
		mapBuilder.b("com.elrovel.features.favorites.view.e", enabled);
		mapBuilder.b("com.elrovel.features.files.view.i", enabled);
		mapBuilder.b("com.elrovel.features.more.settings.licenses.view.g", enabled);
		mapBuilder.b("com.elrovel.features.more.settings.licenses.view.k", enabled);
		mapBuilder.b("com.elrovel.features.main.view.fragment.b", enabled);
		mapBuilder.b("com.elrovel.features.main.view.activity.c", enabled);
		mapBuilder.b("com.elrovel.features.more.settings.media_backup_settings.view.c", enabled);
		mapBuilder.b("com.elrovel.features.media.media_content.view.d", enabled);
		mapBuilder.b("com.elrovel.features.media.view.e", enabled);
		mapBuilder.b("com.elrovel.features.more.view.c", enabled);
		mapBuilder.b("com.elrovel.features.scan.view.scan.c", enabled);
		mapBuilder.b("com.elrovel.features.more.public_links.view.h", enabled);
		mapBuilder.b("com.elrovel.features.selectdestination.view.g", enabled);
		mapBuilder.b("com.elrovel.features.more.settings.view.e", enabled);
		mapBuilder.b("com.elrovel.features.share.view.p", enabled);
		mapBuilder.b("com.elrovel.features.slider.view.c", enabled);
		mapBuilder.b("com.elrovel.features.start.view.a", enabled);
		mapBuilder.b("com.elrovel.features.upload.takephoto.view.e", enabled);
		mapBuilder.b("com.elrovel.features.upload.file.view.e", enabled);
		mapBuilder.b("com.elrovel.features.upload.view.b", enabled);
		mapBuilder.b("com.elrovel.features.video.view.b", enabled);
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
