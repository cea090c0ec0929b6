/*
 * Acts as the per-fragment component: it holds the application component and the
 * FragmentInjectorComponent that built it, and answers fragment entry points through them.
 * getSingletonComponent returns the shared AppComponent, and the view-model factory request is
 * passed on to the activity component. A fragment therefore gets a freshly built factory with the
 * same view-model key map as its activity, and nothing is stored here beyond the two final
 * references.
 */
package app.di;

import dialog.listeners.CancelDialogListener;
import dialog.listeners.ConfirmDialogListener;
import dialog.listeners.ItemDialogListener;

import selection.SelectionListener;

import app.ui.listeners.ClickListener;

import results.ResultObserver;

import app.files.bridge.FileBridgeListener;

import main.fragment.observers.FragmentObserver;

import viewevents.ViewEventListener;

import progress.ProgressListener;

import app.flow.mapping.MappingCallback;

import app.scroll.ScrollListener;

import itemclick.ItemClickListener;

import com.elrovel.features.more.settings.licenses.view.LicensesCallback;

import com.elrovel.features.more.settings.licenses.view.LicenseEventsCallback;

import settings.SettingsCallback;

import app.ui.settings.SettingsListener;

import collector.CollectorCallback;

import state.StateListener;

import eventhandling.ScreenEventListener;

import com.elrovel.features.share.view.ShareViewListener;

import navigation.NavigationListener;

import takephoto.TakePhotoListener;

import upload.UploadListener;

import app.upload.fragment.UploadFragmentListener;

import video.VideoListener;

import slider.SliderListener;

import start.StartListener;

import app.viewmodel.ViewModelListener;

import injectors.InjectorFactory;

import auth.AuthFragmentInjector;
import cachesettings.CacheSettingsFragmentInjector;
import favorites.FavoritesFragmentInjector;
import files.FilesFragmentInjector;
import mainscreen.MainFragmentInjector;
import media.MediaFragmentInjector;
import mediabackup.MediaBackupSettingsFragmentInjector;
import mediacontent.MediaContentFragmentInjector;
import more.MoreFragmentInjector;
import publiclinks.PublicLinksFragmentInjector;
import selectdestination.SelectDestinationFragmentInjector;
import settings.SettingsFragmentInjector;
import slider.SliderFragmentInjector;
import video.VideoPlayerFragmentInjector;
import com.elrovel.features.more.settings.licenses.view.LicenseLibrariesFragmentInjector;
import app.flow.mapping.ComputerBackupFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Code holding this object can refer to it through any of the interface types listed here.
 */
public final class ScreenComponent implements
	ConfirmDialogListener,
	CancelDialogListener,
	ItemDialogListener,
	SelectionListener,
	ClickListener,
	ResultObserver,
	FileBridgeListener,
	FragmentObserver,
	ViewEventListener,
	ProgressListener,
	MappingCallback,
	ScrollListener,
	ItemClickListener,
	LicensesCallback,
	LicenseEventsCallback,
	SettingsCallback,
	SettingsListener,
	CollectorCallback,
	StateListener,
	ScreenEventListener,
	ShareViewListener,
	NavigationListener,
	TakePhotoListener,
	UploadListener,
	UploadFragmentListener,
	VideoListener,
	SliderListener,
	StartListener,
	ViewModelListener,
	InjectorFactory,
	AuthFragmentInjector,
	CacheSettingsFragmentInjector,
	FavoritesFragmentInjector,
	FilesFragmentInjector,
	MainFragmentInjector,
	MediaFragmentInjector,
	MediaBackupSettingsFragmentInjector,
	MediaContentFragmentInjector,
	MoreFragmentInjector,
	PublicLinksFragmentInjector,
	SelectDestinationFragmentInjector,
	SettingsFragmentInjector,
	SliderFragmentInjector,
	VideoPlayerFragmentInjector,
	LicenseLibrariesFragmentInjector,
	ComputerBackupFragmentInjector,
	FragmentComponent,
	DefaultViewModelFactories.FragmentEntryPoint,
	dagger.hilt.internal.GeneratedComponent {
	public final AppComponent appComponent;
	public final FragmentInjectorComponent fragmentInjectorComponent;

	/**
	 * Both references come from FragmentInjectorComponent.fragmentComponentBuilder, which passes
	 * its own appComponent and itself.
	 */
	public ScreenComponent(
		AppComponent appComponent,
		FragmentInjectorComponent fragmentInjectorComponent) {
		this.appComponent = appComponent;
		this.fragmentInjectorComponent = fragmentInjectorComponent;
	}

	/**
	 * The application component, under the name the fragment base reads it by.
	 */
	public AppComponent getSingletonComponent() {
		// Returns the same AppComponent that every component in the chain holds, not a new one.
		return appComponent;
	}

	@Override
	public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
		// Each call builds a new key map and ViewModelComponent.Builder through the activity
		// component.
		return fragmentInjectorComponent.fragmentInjector();
	}
}
