/*
 * Builds the application-wide object graph and hands out both long-lived and per-call objects. The
 * constructor wraps a numbered ServiceProvider in a DoubleCheck or SingleCheck for each id, then
 * points second names at some of those same wrappers, so repositories, sources, flows and network
 * clients are created lazily and shared. The create methods put together interactors, repositories
 * and sources anew on each call, taking their shared parts from those wrappers and the Context
 * from the ContextModule. Child scopes start at retainedComponentBuilder, which leads to
 * FeatureComponent, then FragmentInjectorComponent and ScreenComponent, each of which keeps a
 * reference to this component.
 */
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

import app.auth.storage.AuthStoreAdapter;
import app.backup.MediaBackupUseCase;
import app.links.data.RepositoryHolder;
import app.net.AppServices;
import accountapi.AccountApi;
import authapi.AuthApi;
import backup.notification.BackupNotificationManager;
import accountsync.SyncAdapterCanceller;
import com.elrovel.app.initializers.ElrovelWorkManagerInitializer;
import com.elrovel.common.data.database.ElrovelDatabase;
import com.elrovel.common.data.remote.interceptors.ApiInterceptor;
import imageloading.GlideEntryPoint;
import com.elrovel.features.auth.data.local.AuthLocalSource;
import com.elrovel.features.auth.data.remote.AuthRemoteSource;
import com.elrovel.features.backup.data.BackupRepository;
import com.elrovel.features.backup.data.local.db.LocalBackupDBSource;
import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource;
import com.elrovel.features.backup.data.local.store.LocalBackupStore;
import com.elrovel.features.backup.data.remote.BackupRemoteSource;
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor;
import com.elrovel.features.more.settings.media_backup_settings.data.MediaBackupSettingsRepository;
import com.elrovel.utils.NetworkStatusProvider;
import backupstate.BackupState;
import com.google.crypto.tink.Aead;
import configurationapi.ConfigurationApi;
import contentapi.ContentApi;
import core.AppModule;
import core.ProvideJsonFactory;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import di.FilesPagingSourceFactory;
import files.db.LocalDao;
import app.sync.RootFolderSyncer;
import entrypoint.BackupEntryPoint;
import entrypoint.DependencyGraph;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import filesapi.FilesApi;
import itemsapi.ItemsApi;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import localization.StringLocalizator;
import modules.ContextModule;
import okhttp3.OkHttpClient;
import platform.SystemServiceProvider;
import retrofit2.Retrofit;
import sharesapi.SharesApi;

/**
 * This is the root component. Every provider field below is built from this plus an integer id,
 * and ids 0 to 51 each appear exactly once. Shared objects (flows, Room, OkHttp, Retrofit, stores)
 * are memoized here once, so a sender and its listeners hold the same instance. The create
 * methods build new objects on every call and take only their dependencies from the providers.
 */
public final class AppComponent implements
	HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
	ElrovelWorkManagerInitializer.WorkManagerMarker,
	DependencyGraph,
	GlideEntryPoint,
	BackupEntryPoint,
	dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
	dagger.hilt.internal.GeneratedComponent {

	public final AppComponent self = this;

	/**
	 * Supplies the Context that the create methods read; each read goes through
	 * Preconditions.checkNotNullFromProvides, which throws a NullPointerException when the context
	 * is null.
	 */
	public final ContextModule contextModule;                                 // Context
	/**
	 * The same ContextModule object as contextModule, assigned in the constructor, so both names
	 * see one context field.
	 */
	public final ContextModule applicationContextModule;
	/**
	 * Created once with the component; every ProvideJsonFactory.provideJson call in this class
	 * passes this one instance.
	 */
	public final AppModule appModule = new AppModule();

	/**
	 * Where the constructor assigns one field from another (retrofitProvider, authRepository,
	 * backupStatusSourceProvider, filesApi, database, configurationRepository,
	 * configurationLocalSource, configurationRemoteSource, appStateProvider, messageChannel,
	 * commonDependencyProvider and others), both names hold the same wrapper and so return the
	 * same instance.
	 */
	public final Provider<AppCoroutineDispatchers> dispatchersProvider;
	public final Provider<CoroutineScope> scopeProvider;
	/**
	 * Holds a CoroutineScope and is the same wrapper as scopeProvider, so DownloadRemoteSource,
	 * FilesRemoteSource and ConfigurationRepository all receive one scope.
	 */
	public final Provider<CoroutineScope> retrofitProvider;
	public final Provider<OkHttpClient> glideOkHttpClientProvider;
	public final Provider<ApiInterceptor> apiInterceptorProvider;
	public final Provider<AuthRepository> authRepositoryProvider;
	public final Provider authRepository;
	public final Provider<AuthLocalSource> authLocalSourceProvider;
	public final Provider<Aead> aeadProvider;
	public final Provider<AuthRemoteSource> authRemoteSourceProvider;
	public final Provider<AuthApi> apiServiceProvider;
	public final Provider<Retrofit> authRetrofitProvider;
	public final Provider<OkHttpClient> authOkHttpClientProvider;
	/**
	 * authErrorFlowProvider, globalProgressOne and globalProgressProvider are one wrapper, so the
	 * flow the create methods pass as progress state is the same MutableStateFlow as
	 * authErrorFlowProvider's; globalProgressTwo through globalProgressSix are separate wrappers
	 * with their own ids.
	 */
	public final Provider<MutableStateFlow<Boolean>> authErrorFlowProvider;
	public final Provider<MutableStateFlow<Boolean>> globalProgressOne;
	public final Provider globalProgressProvider;
	/**
	 * logoutFlowProvider and collectableSource share one wrapper, and mutableLogoutFlowProvider
	 * and errorChannel share another, so these four names give two distinct MutableSharedFlow
	 * instances.
	 */
	public final Provider<MutableSharedFlow<Boolean>> logoutFlowProvider;
	public final Provider<MutableSharedFlow<Boolean>> collectableSource;
	public final Provider<MutableSharedFlow<Boolean>> mutableLogoutFlowProvider;
	public final Provider<MutableSharedFlow<Boolean>> errorChannel;
	public final Provider<BackupRepository> backupRepositoryProvider;
	public final Provider<BackupRepository> backupStatusSourceProvider;
	public final Provider<LocalMediaStoreSource> localMediaSourceProvider;
	public final Provider<LocalBackupStore> localBackupStoreProvider;
	/**
	 * dataStoreProvider, dataStore and preferencesStore are one wrapper, so all three names return
	 * the same Preferences DataStore.
	 */
	public final Provider<DataStore<Preferences>> dataStoreProvider;
	public final Provider dataStore;
	public final Provider<DataStore<Preferences>> preferencesStore;
	public final Provider<LocalBackupDBSource> localBackupDBSourceProvider;
	public final Provider<LocalDao> localDaoProvider;
	public final Provider<ElrovelDatabase> databaseProvider;
	public final Provider<ElrovelDatabase> database;
	/**
	 * A raw-typed SingleCheck wrapper; createFilesRepository casts its value to
	 * FilesPagingSourceFactory.
	 */
	public final Provider fileListener;
	public final Provider<FilesApi> filesApiProvider;
	public final Provider filesApi;
	public final Provider<Retrofit> apiRetrofitProvider;
	public final Provider<OkHttpClient> okHttpClientProvider;
	public final Provider<ConfigurationRepository> configurationRepositoryProvider;
	public final Provider configurationRepository;
	public final Provider<ConfigurationLocalSource> configurationLocalSourceProvider;
	public final Provider configurationLocalSource;
	public final Provider<RootFolderSyncer> rootFolderSyncerProvider;
	public final Provider<ConfigurationRemoteSource> configurationRemoteSourceProvider;
	public final Provider configurationRemoteSource;
	public final Provider<ConfigurationApi> configurationApiProvider;
	public final Provider<MediaBackupSettingsRepository> mediaBackupSettingsProvider;
	public final Provider<NetworkStatusProvider> networkStatusProvider;
	public final Provider<NetworkStatusProvider> appStateProvider;
	public final Provider<BackupRemoteSource> backupRemoteSourceProvider;
	public final Provider<SyncAdapterCanceller> syncAdapterCancellerProvider;
	public final Provider<MutableSharedFlow<BackupState>> backupStateFlowProvider;
	public final Provider<MutableSharedFlow<BackupState>> messageChannel;
	public final Provider<BackupNotificationManager> backupNotificationProvider;
	public final Provider<ConfigurationInteractor> configurationInteractor;
	public final Provider<AccountApi> apiService;
	public final Provider<StringLocalizator> stringLocalizator;
	public final Provider<StringLocalizator> commonDependencyProvider;
	public final Provider<WorkerAssistedFactory<? extends ListenableWorker>> workerFactory;
	public final Provider<MutableStateFlow<Boolean>> globalProgressTwo;
	public final Provider<OkHttpClient> playerDependencyProvider;
	public final Provider<ItemsApi> itemsApiProvider;
	public final Provider<ContentApi> contentApiProvider;
	public final Provider<SharesApi> sharesApiProvider;
	public final Provider<SystemServiceProvider> systemServiceProvider;
	public final Provider<RepositoryHolder> repositoryHolder;
	public final Provider<MediaBackupUseCase> mediaBackupUseCase;
	public final Provider<MutableStateFlow> globalProgressThree;
	public final Provider<MutableStateFlow> globalProgressFour;
	public final Provider<MutableStateFlow> globalProgressFive;
	public final Provider<MutableStateFlow> globalProgressSix;

	/**
	 * Every wrapper is a final field set here. An alias copies the reference of a field assigned
	 * above it, and Java rejects reading a blank final field before it is assigned, so each alias
	 * has to stay below its target.
	 */
	public AppComponent(ContextModule contextModule) {
		this.contextModule = contextModule;
		applicationContextModule = contextModule;

		// DoubleCheck.provider does not call the wrapped ServiceProvider until the first get().
		// From then on it returns the one cached value, and it locks, so concurrent first calls
		// still build only one instance.
		dispatchersProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 0));
		scopeProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 1));
		// Copying the wrapper, rather than wrapping ServiceProvider(this, 1) again, is what makes
		// both names share one cache; a second wrapper would build a second scope.
		retrofitProvider = scopeProvider;
		glideOkHttpClientProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 2));
		apiInterceptorProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 3));
		authRepositoryProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 4));
		authRepository = authRepositoryProvider;
		authLocalSourceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 5));
		aeadProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 6));
		authRemoteSourceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 7));
		apiServiceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 8));
		authRetrofitProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 9));
		authOkHttpClientProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 10));
		authErrorFlowProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 11));
		globalProgressOne = authErrorFlowProvider;
		globalProgressProvider = authErrorFlowProvider;
		logoutFlowProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 12));
		collectableSource = logoutFlowProvider;
		mutableLogoutFlowProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 13));
		errorChannel = mutableLogoutFlowProvider;
		backupRepositoryProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 14));
		backupStatusSourceProvider = backupRepositoryProvider;
		localMediaSourceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 15));
		localBackupStoreProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 16));
		dataStoreProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 17));
		dataStore = dataStoreProvider;
		preferencesStore = dataStoreProvider;
		localBackupDBSourceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 18));
		localDaoProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 19));
		databaseProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 20));
		database = databaseProvider;
		// SingleCheck caches the first value but does not lock, so concurrent first calls may each
		// invoke ServiceProvider 21; ids 21 and 39 are the only ones wrapped this way.
		fileListener = SingleCheck.provider((Provider) new ServiceProvider(this, 21));
		filesApiProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 22));
		filesApi = filesApiProvider;
		apiRetrofitProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 23));
		okHttpClientProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 24));
		configurationRepositoryProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 25));
		configurationRepository = configurationRepositoryProvider;
		configurationLocalSourceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 26));
		configurationLocalSource = configurationLocalSourceProvider;
		rootFolderSyncerProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 27));
		configurationRemoteSourceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 28));
		configurationRemoteSource = configurationRemoteSourceProvider;
		configurationApiProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 29));
		mediaBackupSettingsProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 30));
		networkStatusProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 31));
		appStateProvider = networkStatusProvider;
		backupRemoteSourceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 32));
		syncAdapterCancellerProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 33));
		backupStateFlowProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 34));
		messageChannel = backupStateFlowProvider;
		backupNotificationProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 35));
		configurationInteractor = DoubleCheck.provider((Provider) new ServiceProvider(this, 36));
		apiService = DoubleCheck.provider((Provider) new ServiceProvider(this, 37));
		stringLocalizator = DoubleCheck.provider((Provider) new ServiceProvider(this, 38));
		commonDependencyProvider = stringLocalizator;
		workerFactory = SingleCheck.provider((Provider) new ServiceProvider(this, 39));
		globalProgressTwo = DoubleCheck.provider((Provider) new ServiceProvider(this, 40));
		playerDependencyProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 41));
		itemsApiProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 42));
		contentApiProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 43));
		sharesApiProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 44));
		systemServiceProvider = DoubleCheck.provider((Provider) new ServiceProvider(this, 45));
		repositoryHolder = DoubleCheck.provider((Provider) new ServiceProvider(this, 46));
		mediaBackupUseCase = DoubleCheck.provider((Provider) new ServiceProvider(this, 47));
		globalProgressThree = DoubleCheck.provider((Provider) new ServiceProvider(this, 48));
		globalProgressFour = DoubleCheck.provider((Provider) new ServiceProvider(this, 49));
		globalProgressFive = DoubleCheck.provider((Provider) new ServiceProvider(this, 50));
		globalProgressSix = DoubleCheck.provider((Provider) new ServiceProvider(this, 51));
	}

	/**
	 * Each call returns a new FeatureComponent.Builder over this component, and that builder makes
	 * a new FeatureComponent on build().
	 */
	@Override
	public ActivityRetainedComponentBuilder retainedComponentBuilder() {
		return new FeatureComponent.Builder(this);
	}

	/**
	 * Returns the client wrapper for id 2, which is separate from okHttpClientProvider (id 24),
	 * authOkHttpClientProvider (id 10) and playerDependencyProvider (id 41); each is memoized on
	 * its own.
	 */
	@Override
	public Provider<OkHttpClient> getOkHttpClientProvider() {
		return glideOkHttpClientProvider;
	}

	/**
	 * The same wrapper as backupStatusSourceProvider, so both names hand out one BackupRepository.
	 */
	@Override
	public Provider<BackupRepository> getBackupRepositoryProvider() {
		return backupRepositoryProvider;
	}

	/**
	 * Not memoized: each call builds a new FilesRepository with its own FilesRemoteSource and
	 * RemoveFileRepository, while the paging factory and progress flow come from shared wrappers.
	 */
	public FilesRepository filesRepository() {
		return createFilesRepository();
	}

	/**
	 * The permission and MIME helper that the Files screen keeps.
	 */
	public AppServices filesDependency() {
		return createFileSystemHelper();
	}

	/**
	 * A new RemoveFileRepository per call, so two callers never receive the same instance from
	 * here.
	 */
	public RemoveFileRepository fileRemoveRepository() {
		return createFileStorage();
	}

	/**
	 * The interactor is new per call but wraps the one AuthRepository held by authRepository.
	 */
	public AuthInteractor createAuthInteractor() {
		return new AuthInteractor((AuthRepository) authRepository.get());
	}

	/**
	 * Builds the whole account chain anew on each call; only AccountApi, the dispatchers, the
	 * DataStore and the progress flow come from memoized wrappers. The progress flow is the
	 * authErrorFlowProvider instance, because globalProgressProvider is a second name for it.
	 */
	public AccountInteractor createSettingsInteractor() {
		return new AccountInteractor(
			new AccountRepository(
				new AccountRemoteSource(
					(AccountApi) apiService.get(),
					(AppCoroutineDispatchers) dispatchersProvider.get()
				),
				new AccountLocalSource(
					(AppCoroutineDispatchers) dispatchersProvider.get(),
					(DataStore) dataStore.get(),
					ProvideJsonFactory.provideJson(appModule)
				),
				(MutableStateFlow) globalProgressProvider.get()
			)
		);
	}

	/**
	 * The context is read and checked twice, once for DownloadRemoteSource and once for
	 * DownloadFileRepository; a null context makes checkNotNullFromProvides throw a
	 * NullPointerException before DownloadRemoteSource is built.
	 */
	public DownloadInteractor createDownloadInteractor() {
		Context remoteContext = contextModule.context;
		Preconditions.checkNotNullFromProvides(remoteContext);
		DownloadRemoteSource remoteSource =
			new DownloadRemoteSource(remoteContext,
				(AuthRepository) authRepository.get(),
				(StringLocalizator) stringLocalizator.get(),
				(FilesApi) filesApi.get(),
				(CoroutineScope) retrofitProvider.get(),
				(AppCoroutineDispatchers) dispatchersProvider.get()
			);
		Context fileContext = contextModule.context;
		Preconditions.checkNotNullFromProvides(fileContext);
		// The interactor gets its own RemoveFileRepository from createFileStorage, and
		// createFilesRepository builds another for the FilesRepository, so one DownloadInteractor
		// graph holds two separate instances; DownloadFileRepository likewise gets a fresh
		// AppServices.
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
			(CoroutineScope) retrofitProvider.get()
		);
	}

	/**
	 * Builds a new ConfigurationRepository instead of reading configurationRepository, so this
	 * interactor does not share the instance that createRootFoldersInteractor receives; the local
	 * and remote sources inside it are still the shared ones. The Flow argument is the logout
	 * flow, since collectableSource aliases logoutFlowProvider.
	 */
	public FilesInteractor createFilesInteractor() {
		return new FilesInteractor(
			createFilesRepository(),
			new ConfigurationRepository(
				(ConfigurationLocalSource) configurationLocalSource.get(),
				(ConfigurationRemoteSource) configurationRemoteSource.get(),
				(AppCoroutineDispatchers) dispatchersProvider.get(),
				(CoroutineScope) retrofitProvider.get(),
				(Flow) collectableSource.get(),
				(MutableStateFlow) globalProgressProvider.get()
			)
		);
	}

	/**
	 * New per call; FilesApi, the scope and the dispatchers are shared, and the Json comes from
	 * ProvideJsonFactory with the single appModule.
	 */
	public FilesRemoteSource createFilesRemoteDataSource() {
		return new FilesRemoteSource(
			(FilesApi) filesApi.get(),
			ProvideJsonFactory.provideJson(appModule),
			(CoroutineScope) retrofitProvider.get(),
			(AppCoroutineDispatchers) dispatchersProvider.get()
		);
	}

	/**
	 * Called by filesRepository, createDownloadInteractor and createFilesInteractor; each call
	 * yields its own repository, remote source and file storage, and only the paging factory and
	 * progress flow are shared.
	 */
	public FilesRepository createFilesRepository() {
		return new FilesRepository(
			(FilesPagingSourceFactory) fileListener.get(),
			createFilesRemoteDataSource(),
			(MutableStateFlow) globalProgressProvider.get(),
			createFileStorage()
		);
	}

	/**
	 * Passes the memoized ConfigurationRepository, so every root-folders interactor shares one
	 * repository, unlike the one built inside createFilesInteractor.
	 */
	public FilesRootFoldersInteractor createRootFoldersInteractor() {
		return new FilesRootFoldersInteractor(
			(ConfigurationRepository) configurationRepository.get()
		);
	}

	/**
	 * Throws through checkNotNullFromProvides if the module's context is null; otherwise returns a
	 * new AppServices on each call.
	 */
	public AppServices createFileSystemHelper() {
		Context context = contextModule.context;
		Preconditions.checkNotNullFromProvides(context);
		return new AppServices(context, 3);
	}

	/**
	 * Same null check as createFileSystemHelper; each RemoveFileRepository is new and shares only
	 * the dispatchers.
	 */
	public RemoveFileRepository createFileStorage() {
		Context context = contextModule.context;
		Preconditions.checkNotNullFromProvides(context);
		return new RemoveFileRepository(
			context,
			(AppCoroutineDispatchers) dispatchersProvider.get()
		);
	}

	/** No module turns Hilt's fragment getContext() fix off. */
	@Override
	public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
		// Collections.emptySet is immutable, so a caller cannot add a flag to the returned set.
		return java.util.Collections.emptySet();
	}
}
