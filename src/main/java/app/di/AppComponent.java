package app.di;

import android.content.Context;

import com.elrovel.common.data.file.RemoveFileRepository;
import com.elrovel.features.auth.data.AuthRepository;
import com.elrovel.features.auth.domain.interactor.AuthInteractor;
import com.elrovel.features.configuration.data.ConfigurationRepository;
import com.elrovel.features.configuration.data.local.ConfigurationLocalSource;
import com.elrovel.features.configuration.data.remote.ConfigurationRemoteSource;
import com.elrovel.features.download.data.DownloadFileRepository;
import com.elrovel.features.download.data.remote.DownloadRemoteSource;
import com.elrovel.features.download.domain.DownloadInteractor;
import com.elrovel.features.files.data.FilesRepository;
import com.elrovel.features.files.data.remote.FilesRemoteSource;
import com.elrovel.features.files.domain.files.FilesInteractor;
import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor;
import com.elrovel.features.more.settings.data.AccountRepository;
import com.elrovel.features.more.settings.data.local.AccountLocalSource;
import com.elrovel.features.more.settings.data.remote.AccountRemoteSource;
import com.elrovel.features.more.settings.domain.AccountInteractor;
import com.elrovel.utils.AppCoroutineDispatchers;

import app.codec.MediaComponentFactory;
import app.datastore.internal.KeyValueStore;
import app.extensions.ContextExtensions;
import app.media.support.MediaSupportModule;
import app.net.AppServices;

import api.ApiService;
import async.TaskScope;
import content.MediaContentCompanion;
import database.DatabaseHolder;
import factory.ProviderFactory;
import files.FilesApi;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import inject.InstanceProvider;
import inject.Memoizer;
import inject.ProviderLazy;
import localization.StringLocalizator;
import modules.ContextModule;
import platform.optionalmodule.PlatformModule;
import remote.RetrofitModule;
import serialization.JsonFactory;
import shared.TaggedValue;
import storage.StorageModule;

/**
 * This is the root component. Every provider field below is built from this plus an integer id,
 * and ids 0 to 51 each appear exactly once. The create methods build new objects on every call and
 * take only their dependencies from the providers.
 */
public final class AppComponent extends ComponentBase {

	public final AppComponent self = this;

	public final InstanceProvider filesInteractorProvider;
	public final InstanceProvider fileUploadProvider;
	public final InstanceProvider downloadRepositoryProvider;
	public final InstanceProvider remoteSourceProvider;
	public final InstanceProvider dateFormatter;
	public final InstanceProvider shareInteractorProvider;
	public final InstanceProvider favoritesInteractorProvider;
	public final InstanceProvider packageHelper;
	public final InstanceProvider accountRemoteSourceProvider;
	public final InstanceProvider localDataSourceProvider;
	public final InstanceProvider dataStore;                                // Data store
	public final InstanceProvider configurationInteractorProvider;
	public final InstanceProvider filesRootFoldersProvider;
	public final InstanceProvider filesInteractorProvider1;
	public final InstanceProvider fileSystemStorage;
	public final PlatformModule preferences;
	public final MediaComponentFactory navigation;
	public final ContextModule contextModule;
	public final MediaContentCompanion mediaContent;
	public final MediaSupportModule gifEncoder;
	public final MediaSupportModule gifDecoder;
	public final PlatformModule optionalModule;
	public final StorageModule storage;
	public final PlatformModule platformOptionalModule;
	public final DatabaseHolder database;
	public final MediaContentCompanion mediaCompanion;
	public final MediaComponentFactory codecFactory;
	public final InstanceProvider dispatchersProvider;
	public final InstanceProvider retrofitProvider;
	public final InstanceProvider filesRemoteSourceProvider;
	public final InstanceProvider authRepository;
	public final InstanceProvider appSettingsProvider;
	public final InstanceProvider fileOperationsProvider;
	public final InstanceProvider filesRepositoryProvider;
	public final InstanceProvider fileDataSourceProvider;
	public final InstanceProvider globalProgressProvider;
	public final InstanceProvider databaseProvider;
	public final InstanceProvider collectableSource;
	public final InstanceProvider fileSystemHelperProvider;
	public final InstanceProvider downloadRemoteSourceProvider;
	public final RetrofitModule retrofitModule;
	public final InstanceProvider filesApi;
	public final InstanceProvider configurationRemoteSourceProvider;
	public final InstanceProvider configurationLocalSource;
	public final InstanceProvider configurationRepository;
	public final InstanceProvider fileListener;
	public final InstanceProvider shareProvider;
	public final InstanceProvider fileStorageProvider;
	public final InstanceProvider fileDownloadProvider;
	public final InstanceProvider uploadInteractorProvider;
	public final InstanceProvider uploadSourceProvider;
	public final InstanceProvider officeInstallerProvider;
	public final InstanceProvider analyticsProvider;
	public final InstanceProvider fileTypeAdapterProvider;
	public final InstanceProvider publicLinksProvider;
	public final InstanceProvider scanProvider;
	public final InstanceProvider mediaBackupProvider;
	public final InstanceProvider uploadRepository;
	public final InstanceProvider apiService;
	public final InstanceProvider stringLocalizator;
	public final InstanceProvider fileHelperProvider;
	public final InstanceProvider accountLocalSourceProvider;
	public final InstanceProvider downloadInteractorProvider;
	public final InstanceProvider configurationRemoteSource;
	public final InstanceProvider fileRepositoryProvider;

	public AppComponent(
		ContextModule contextModule,
		MediaComponentFactory codecFactory,
		DatabaseHolder database,
		MediaSupportModule encoder,
		PlatformModule optionalModuleUtils,
		MediaContentCompanion mediaContentCompanion,
		MediaSupportModule audioDecoder,
		MediaContentCompanion currentPositionUs,
		RetrofitModule retrofitModule,
		PlatformModule optionalModuleUtils2,
		MediaComponentFactory platformSdkVersion,
		PlatformModule uiManager,
		StorageModule storageModule
	) {
		// Arguments go by position and parameter names don't match field names.
		// optionalModuleUtils goes to preferences, codecFactory goes to navigation,
		// currentPositionUs goes to mediaContent, and platformSdkVersion goes to
		// this.codecFactory.
		preferences = optionalModuleUtils;
		navigation = codecFactory;
		this.contextModule = contextModule;                                 // Context
		mediaContent = currentPositionUs;
		gifEncoder = encoder;
		gifDecoder = audioDecoder;
		optionalModule = optionalModuleUtils2;
		storage = storageModule;
		platformOptionalModule = uiManager;
		this.database = database;
		mediaCompanion = mediaContentCompanion;
		this.codecFactory = platformSdkVersion;
		this.retrofitModule = retrofitModule;

		// All module fields are set above, before any provider is given this.
		dispatchersProvider = ProviderFactory.create(this, 0);
		retrofitProvider = ProviderFactory.create(this, 1);
		filesRemoteSourceProvider = ProviderFactory.create(this, 6);
		// Each provider is bound to a fixed id, and which id a field holds is part of the binding.
		// Swapping ids between fields swaps what they supply.
		localDataSourceProvider = Memoizer.memoize(new ServiceProvider(this, 5));

		fileDataSourceProvider = ProviderFactory.create(this, 10);
		configurationRemoteSourceProvider = ProviderFactory.create(this, 9);
		fileHelperProvider = ProviderFactory.create(this, 8);
		accountLocalSourceProvider = Memoizer.memoize(new ServiceProvider(this, 7));
		globalProgressProvider = ProviderFactory.create(this, 11);
		databaseProvider = ProviderFactory.create(this, 13);
		collectableSource = ProviderFactory.create(this, 12);
		authRepository = Memoizer.memoize(new ServiceProvider(this, 4));

		appSettingsProvider = ProviderFactory.create(this, 3);
		fileOperationsProvider = ProviderFactory.create(this, 2);
		filesRepositoryProvider = Memoizer.memoize(new ServiceProvider(this, 15));
		dataStore = ProviderFactory.create(this, 17);
		accountRemoteSourceProvider = Memoizer.memoize(new ServiceProvider(this, 16));
		downloadRemoteSourceProvider = ProviderFactory.create(this, 20);
		fileSystemHelperProvider = ProviderFactory.create(this, 19);
		configurationInteractorProvider = Memoizer.memoize(new ServiceProvider(this, 18));

		downloadInteractorProvider = Memoizer.memoize(new ServiceProvider(this, 24));
		filesRootFoldersProvider = Memoizer.memoize(new ServiceProvider(this, 23));
		filesApi = Memoizer.memoize(new ServiceProvider(this, 22));

		filesInteractorProvider = Memoizer.memoize(new ServiceProvider(this, 27));
		configurationLocalSource = Memoizer.memoize(new ServiceProvider(this, 26));
		fileSystemStorage = Memoizer.memoize(new ServiceProvider(this, 29));

		configurationRemoteSource = Memoizer.memoize(new ServiceProvider(this, 28));

		configurationRepository = Memoizer.memoize(new ServiceProvider(this, 25));
		// createFilesRepository reads fileListener, so the create methods are only usable once
		// this constructor has assigned every field.
		fileListener = ProviderLazy.lazy(new ServiceProvider(this, 21));

		shareInteractorProvider = Memoizer.memoize(new ServiceProvider(this, 30));
		favoritesInteractorProvider = Memoizer.memoize(new ServiceProvider(this, 31));
		packageHelper = Memoizer.memoize(new ServiceProvider(this, 32));
		dateFormatter = Memoizer.memoize(new ServiceProvider(this, 33));
		remoteSourceProvider = Memoizer.memoize(new ServiceProvider(this, 34));
		downloadRepositoryProvider = Memoizer.memoize(new ServiceProvider(this, 35));
		fileRepositoryProvider = Memoizer.memoize(new ServiceProvider(this, 14));
		uploadRepository = Memoizer.memoize(new ServiceProvider(this, 36));
		apiService = ProviderFactory.create(this, 37);
		stringLocalizator = Memoizer.memoize(new ServiceProvider(this, 38));
		fileStorageProvider = ProviderLazy.lazy(new ServiceProvider(this, 39));
		fileDownloadProvider = ProviderFactory.create(this, 40);
		// uploadInteractor
		uploadInteractorProvider = ProviderFactory.create(this, 41);
		uploadSourceProvider = ProviderFactory.create(this, 42);
		filesInteractorProvider1 = Memoizer.memoize(new ServiceProvider(this, 45));
		officeInstallerProvider = ProviderFactory.create(this, 43);
		analyticsProvider = ProviderFactory.create(this, 44);
		fileUploadProvider = Memoizer.memoize(new ServiceProvider(this, 46));
		fileTypeAdapterProvider = Memoizer.memoize(new ServiceProvider(this, 47));
		publicLinksProvider = Memoizer.memoize(new ServiceProvider(this, 48));
		scanProvider = ProviderFactory.create(this, 49);
		mediaBackupProvider = ProviderFactory.create(this, 50);
		shareProvider = ProviderFactory.create(this, 51);
	}

	public AuthInteractor createAuthInteractor() {
		return new AuthInteractor((AuthRepository) authRepository.get());
	}

	/**
	 * Each call builds a new repository with new remote and local sources. Only the dispatchers,
	 * data store, progress and ApiService come from providers.
	 */
	public AccountInteractor createSettingsInteractor() {
		return new AccountInteractor(
			new AccountRepository(
				new AccountRemoteSource(
					(ApiService) apiService.get(),
					(AppCoroutineDispatchers) dispatchersProvider.get()
				),
				new AccountLocalSource(
					(AppCoroutineDispatchers) dispatchersProvider.get(),
					(KeyValueStore) dataStore.get(),
					JsonFactory.createJson(preferences)
				),
				(MutableStateFlow) globalProgressProvider.get()
			)
		);
	}

	/**
	 * contextModule.context is read and passed through requireContext before each constructor that
	 * takes it.
	 */
	public DownloadInteractor createDownloadInteractor() {
		Context remoteContext = contextModule.context;
		ContextExtensions.requireContext(remoteContext);
		TaggedValue remoteSource = new TaggedValue(13,
			new DownloadRemoteSource(remoteContext,
				(AuthRepository) authRepository.get(),
				(StringLocalizator) stringLocalizator.get(),
				(FilesApi) filesApi.get(),
				(TaskScope) retrofitProvider.get(),
				(AppCoroutineDispatchers) dispatchersProvider.get()
			)
		);
		Context fileContext = contextModule.context;
		ContextExtensions.requireContext(fileContext);
		// createFilesRepository makes its own RemoveFileRepository, and createFileStorage below
		// makes a second, separate one for this interactor.
		return new DownloadInteractor(
			remoteSource,
			new DownloadFileRepository(
				fileContext,
				(AppCoroutineDispatchers) dispatchersProvider.get(),
				createFileSystemHelper()
			),
			createFilesRepository(),
			createFileStorage(),
			(AppCoroutineDispatchers) dispatchersProvider.get(),
			(TaskScope) retrofitProvider.get()
		);
	}

	/**
	 * This ConfigurationRepository is new on every call. It is not the object
	 * configurationRepository supplies to createRootFoldersInteractor.
	 */
	public FilesInteractor createFilesInteractor() {
		return new FilesInteractor(
			createFilesRepository(),
			new ConfigurationRepository(
				(ConfigurationLocalSource) configurationLocalSource.get(),
				(ConfigurationRemoteSource) configurationRemoteSource.get(),
				(AppCoroutineDispatchers) dispatchersProvider.get(),
				(TaskScope) retrofitProvider.get(),
				(Flow) collectableSource.get(),
				(MutableStateFlow) globalProgressProvider.get()
			)
		);
	}

	/**
	 * retrofitProvider supplies the TaskScope here. A new Json is built from preferences on each
	 * call.
	 */
	public FilesRemoteSource createFilesRemoteDataSource() {
		return new FilesRemoteSource(
			(FilesApi) filesApi.get(),
			JsonFactory.createJson(preferences),
			(TaskScope) retrofitProvider.get(),
			(AppCoroutineDispatchers) dispatchersProvider.get()
		);
	}

	/**
	 * The remote source and file storage are new for every repository built here.
	 */
	public FilesRepository createFilesRepository() {
		return new FilesRepository(
			(FileListener) fileListener.get(),
			createFilesRemoteDataSource(),
			(MutableStateFlow) globalProgressProvider.get(),
			createFileStorage()
		);
	}

	public FilesRootFoldersInteractor createRootFoldersInteractor() {
		return new FilesRootFoldersInteractor(
			(ConfigurationRepository) configurationRepository.get()
		);
	}

	public AppServices createFileSystemHelper() {
		Context context = contextModule.context;
		ContextExtensions.requireContext(context);
		return new AppServices(context, 3);
	}

	/**
	 * A new instance comes back on every call, so two calls never return the same object.
	 */
	public RemoveFileRepository createFileStorage() {
		Context context = contextModule.context;
		ContextExtensions.requireContext(context);
		return new RemoveFileRepository(
			context,
			(AppCoroutineDispatchers) dispatchersProvider.get()
		);
	}
}
