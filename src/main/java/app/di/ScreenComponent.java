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

/**
 * This class has listener and callback roles, but all it holds is the two components given at
 * construction. It builds nothing itself.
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
	InjectorFactory {
	/**
	 * This is the shared app-wide component, the same one the fragment injector was built from.
	 */
	public final AppComponent appComponent;
	public final FragmentInjectorComponent fragmentInjectorComponent;

	/**
	 * Both references are stored as given, without null checks. The fields are final, so they
	 * never change.
	 */
	public ScreenComponent(
		AppComponent appComponent,
		FragmentInjectorComponent fragmentInjectorComponent) {
		this.appComponent = appComponent;
		this.fragmentInjectorComponent = fragmentInjectorComponent;
	}
}
