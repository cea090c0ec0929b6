/*
 * Builds one object per call to get, chosen by the integer id fixed at construction, by wiring
 * dependencies from two components into a view model constructor. Shared inputs such as
 * dispatchers, localizers, progress flows and channels come from provider get() calls and create
 * methods on the AppComponent. The SavedStateHandle and a few helper-built interactors come from
 * the ViewModelComponent. Data and domain objects that a case needs are chained with new inside
 * that case and passed on positionally. Instance state is limited to three final fields set once,
 * so get keeps nothing between calls and can be called repeatedly.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import accountapi.AccountApi;
import app.auth.storage.AuthStoreAdapter;
import app.backup.MediaBackupUseCase;
import com.elrovel.utils.NetworkStatusProvider;
import localization.StringLocalizator;
import app.errors.ErrorMapper;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;
import modules.ContextModule;
import app.links.data.RepositoryHolder;
import app.net.AppServices;
import app.scan.ScanNameFormatter;

import com.elrovel.common.data.database.ElrovelDatabase;
import com.elrovel.utils.AppCoroutineDispatchers;

/**
 * Creates the view model (or factory) selected by {@code switchId} from the singleton
 * and view model components.
 */
public final class SwitchingProvider implements Provider<Object> {
    /**
     * App-wide source for this provider: most cases read its provider fields, its create methods
     * and its contextModule, whose context is null-checked before use.
     */
    public final AppComponent singletonComponent;
    /**
     * Supplies the SavedStateHandle that nearly every case passes first or second, the static
     * helpers for favorites, share and licenses interactors, and its own appComponent reference,
     * which cases 1, 2, 14, 16, 19 and 23 read instead of the singletonComponent field.
     */
    public final ViewModelComponent viewModelComponent;
    /**
     * Selects the branch in get; ids 0 through 26 are handled, and any other value is accepted
     * here and only fails when get runs.
     */
    public final int switchId;

    /**
     * Stores the arguments without checks, so a null component fails only in get and only in a
     * case that reads it; id 7 never reads viewModelComponent, and id 26 reads nothing from
     * singletonComponent.
     */
    public SwitchingProvider(AppComponent singletonComponent, ViewModelComponent viewModelComponent, int switchId) {
        this.singletonComponent = singletonComponent;
        this.viewModelComponent = viewModelComponent;
        this.switchId = switchId;
    }

    /**
     * Implements get from Provider and builds a new object graph on every call. Everything created
     * here with new is a fresh instance per call, while objects fetched through provider get()
     * calls are whatever those providers return.
     */
    @Override
    public final Object get() {
        // The fields are final, so these locals hold the same values for the whole call; every
        // case reads the locals, not the fields.
        ViewModelComponent viewModelComponent = this.viewModelComponent;
        AppComponent singletonComponent = this.singletonComponent;
        int switchId = this.switchId;
        // Each case returns or throws, so no case falls through to the next; the braces around
        // each case give its locals their own scope, which lets names like savedStateHandle and
        // dispatchers repeat across cases.
        switch (switchId) {
            case 0:
                {
                    // Obtained from a create method rather than a provider field; whether the
                    // result is shared with other view models depends on that method, not on this
                    // class. Case 22 uses the same call.
                    com.elrovel.features.auth.domain.interactor.AuthInteractor authInteractor = singletonComponent.createAuthInteractor();
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // Cases fetch dispatchers through this provider, some more than once in a
                    // single call (case 6 calls it three times); whether the results are the same
                    // instance depends on the provider's scoping.
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    Context context = singletonComponent.contextModule.context;
                    // Every Context read from contextModule in this method is passed to checkNotNullFromProvides
                    // right after it is read. Context-based dependencies added here follow the
                    // same pattern.
                    Preconditions.checkNotNullFromProvides(context);
                    // Built directly here with a second argument of 4, while cases 6 and 17 pass 2
                    // and other cases obtain AppServices from createFileSystemHelper; keep each
                    // case's value when editing, since the constructor receives whatever number is
                    // written here.
                    AppServices appServices = new AppServices(context, 4);
                    // A new mapper is made on each get with the literal 18 passed through
                    // unchanged.
                    ErrorMapper errorMapper = new ErrorMapper(18);
                    // Arguments are positional and must follow the constructor's parameter order;
                    // the interactor goes first here, unlike most cases where SavedStateHandle
                    // leads.
                    return new com.elrovel.features.auth.view.AuthViewModel(authInteractor, savedStateHandle, dispatchers, stringLocalizator, appServices, errorMapper);
                }
            case 1:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    // The context and dispatchers for the cache repository are read through the
                    // view model component's appComponent, while the view model's own dispatchers
                    // and localizer come from the singletonComponent field.
                    AppComponent appComponent = viewModelComponent.appComponent;
                    Context context = appComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(context);
                    AppCoroutineDispatchers cacheDispatchers = appComponent.dispatchersProvider.get();
                    // Data layer then domain layer: the repository is built from context and
                    // dispatchers and handed to the interactor, and both are new on each call.
                    com.elrovel.features.more.settings.cache_settings.data.CacheRepository cacheRepository = new com.elrovel.features.more.settings.cache_settings.data.CacheRepository(context,
                            cacheDispatchers);
                    com.elrovel.features.more.settings.cache_settings.domain.CacheInteractor cacheInteractor = new com.elrovel.features.more.settings.cache_settings.domain.CacheInteractor(cacheRepository);
                    // Shared flow from a singleton provider; case 14 reads the same provider, so
                    // both view models receive whatever instance it yields.
                    MutableSharedFlow messageChannel = singletonComponent.messageChannel.get();
                    return new com.elrovel.features.more.settings.cache_settings.view.CacheSettingsViewModel(savedStateHandle, stringLocalizator, dispatchers, cacheInteractor, messageChannel);
                }
            case 2:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    AppComponent appComponent = viewModelComponent.appComponent;
                    // Remote inputs for the backup chain are read through
                    // viewModelComponent.appComponent rather than the singletonComponent field.
                    AccountApi apiService = appComponent.apiService.get();
                    AppCoroutineDispatchers remoteDispatchers = appComponent.dispatchersProvider.get();
                    // The remote source wraps the API client with its own dispatchers, and the
                    // repository below combines it with a progress flow; the chain runs remote
                    // source, repository, interactor.
                    com.elrovel.features.more.computer_backup.data.remote.BackupClientRemoteSource remoteDataSource = new com.elrovel.features.more.computer_backup.data.remote.BackupClientRemoteSource(apiService,
                            remoteDispatchers);
                    // The repository receives globalProgressOne, whereas the view model at the end
                    // of this case receives globalProgressTwo; the two are separate provider
                    // fields and must not be swapped.
                    MutableStateFlow backupProgress = appComponent.globalProgressOne.get();
                    com.elrovel.features.more.computer_backup.data.BackupClientRepository computerBackupRepository = new com.elrovel.features.more.computer_backup.data.BackupClientRepository(remoteDataSource,
                            backupProgress);
                    com.elrovel.features.more.computer_backup.domain.BackupClientInteractor computerBackupInteractor = new com.elrovel.features.more.computer_backup.domain.BackupClientInteractor(computerBackupRepository);
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    // Files access for this view model comes from the singleton's create method,
                    // the same call used by cases 5, 6, 13, 18, 21 and 25.
                    com.elrovel.features.files.domain.files.FilesInteractor filesInteractor = singletonComponent.createFilesInteractor();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    return new com.elrovel.features.more.computer_backup.view.ComputerBackupViewModel(savedStateHandle, computerBackupInteractor, dispatchers, stringLocalizator, filesInteractor, globalProgress);
                }
            case 3:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    com.elrovel.features.download.domain.DownloadInteractor downloadInteractor = singletonComponent.createDownloadInteractor();
                    // createFileStorage returns a RemoveFileRepository, which is wrapped in a new
                    // RemoveFileInteractor; cases 18 and 25 build the same pair.
                    com.elrovel.common.data.file.RemoveFileRepository removeFileRepository = singletonComponent.createFileStorage();
                    com.elrovel.common.domain.file.RemoveFileInteractor removeFileInteractor = new com.elrovel.common.domain.file.RemoveFileInteractor(removeFileRepository);
                    return new com.elrovel.features.download.view.DownloadDialogViewModel(savedStateHandle, stringLocalizator, downloadInteractor, removeFileInteractor);
                }
            case 4:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    // Most view model cases take globalProgressTwo; cases 2, 11, 13 and 14 are
                    // where other progress flows appear.
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    Context context = singletonComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(context);
                    // A second dispatchers fetch dedicated to the extract repository, separate
                    // from the one passed to the view model; cases 23 and 24 split them the same
                    // way.
                    AppCoroutineDispatchers extractDispatchers = singletonComponent.dispatchersProvider.get();
                    com.elrovel.common.data.file.RemoveFileRepository fileStorage = singletonComponent.createFileStorage();
                    AppServices fileSystemHelper = singletonComponent.createFileSystemHelper();
                    // The ExtractFileRepository to ExtractFileInteractor chain is repeated in
                    // the cases for ExternalImportViewModel, NewScanViewModel, TakePhotoViewModel
                    // and UploadFileViewModel. A change to this wiring has to be made in all four.
                    com.elrovel.common.data.file.ExtractFileRepository extractFileRepository = new com.elrovel.common.data.file.ExtractFileRepository(context, extractDispatchers,
                            fileStorage, fileSystemHelper);
                    com.elrovel.common.domain.file.ExtractFileInteractor authStoreAdapter = new com.elrovel.common.domain.file.ExtractFileInteractor(extractFileRepository);
                    return new com.elrovel.features.upload.externalimport.view.ExternalImportViewModel(savedStateHandle, dispatchers, stringLocalizator, globalProgress, authStoreAdapter);
                }
            case 5:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // Static helper on ViewModelComponent that takes the component instance; case
                    // 6 obtains its favorites interactor the same way.
                    com.elrovel.features.favorites.domain.FavoritesInteractor favoritesInteractor = ViewModelComponent.favoritesInteractor(viewModelComponent);
                    com.elrovel.features.files.domain.files.FilesInteractor filesInteractor = singletonComponent.createFilesInteractor();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    return new com.elrovel.features.favorites.view.FavoritesViewModel(savedStateHandle, favoritesInteractor, filesInteractor, dispatchers, stringLocalizator, globalProgress);
                }
            case 6:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // Case 6 assembles the largest graph: three context reads, three AppServices
                    // values and two repository chains feed one constructor.
                    com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor rootFoldersInteractor = singletonComponent.createRootFoldersInteractor();
                    com.elrovel.features.files.domain.files.FilesInteractor filesInteractor = singletonComponent.createFilesInteractor();
                    com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor configurationInteractor = singletonComponent.configurationInteractor.get();
                    com.elrovel.features.share.domain.FileShareUseCase shareInteractor = ViewModelComponent.shareInteractor(viewModelComponent);
                    com.elrovel.features.favorites.domain.FavoritesInteractor favoritesInteractor = ViewModelComponent.favoritesInteractor(viewModelComponent);
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    NetworkStatusProvider networkStatusProvider = singletonComponent.networkStatusProvider.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    // The module is read once, then its context is read three times for three
                    // consumers, each read followed by its own null check.
                    ContextModule contextModule = singletonComponent.contextModule;
                    Context context = contextModule.context;
                    Preconditions.checkNotNullFromProvides(context);
                    // This AppServices is created directly with 2, while the two below come from
                    // createFileSystemHelper; appServices and fileSystemHelper share a type and
                    // sit in different constructor positions, so swapping them compiles but
                    // changes which instance the view model uses where.
                    AppServices appServices = new AppServices(context, 2);
                    Context downloadContext = contextModule.context;
                    Preconditions.checkNotNullFromProvides(downloadContext);
                    AppCoroutineDispatchers downloadDispatchers = singletonComponent.dispatchersProvider.get();
                    AppServices downloadFileSystemHelper = singletonComponent.createFileSystemHelper();
                    // The download repository gets its own context, dispatchers and file system
                    // helper, none of them shared with the other chains in this case.
                    com.elrovel.features.download.data.DownloadFileRepository downloadFileRepository = new com.elrovel.features.download.data.DownloadFileRepository(downloadContext,
                            downloadDispatchers, downloadFileSystemHelper);
                    AppServices fileSystemHelper = singletonComponent.createFileSystemHelper();
                    Context saveToContext = contextModule.context;
                    Preconditions.checkNotNullFromProvides(saveToContext);
                    AppCoroutineDispatchers saveToDispatchers = singletonComponent.dispatchersProvider.get();
                    // Save-to chain: repository from context and dispatchers, wrapped in a new
                    // interactor.
                    com.elrovel.features.files.data.saveto.FileSaveToRepository fileSaveToRepository = new com.elrovel.features.files.data.saveto.FileSaveToRepository(saveToContext,
                            saveToDispatchers);
                    com.elrovel.features.files.domain.saveto.FileSaveToInteractor fileSaveToInteractor = new com.elrovel.features.files.domain.saveto.FileSaveToInteractor(fileSaveToRepository);
                    // Fourteen positional arguments; several neighbours have the same or raw types
                    // (MutableStateFlow, AppServices), so a reordering mistake would compile
                    // without error.
                    return new com.elrovel.features.files.view.FilesViewModel(savedStateHandle, rootFoldersInteractor, filesInteractor, configurationInteractor, shareInteractor, favoritesInteractor, dispatchers, stringLocalizator, networkStatusProvider, globalProgress,
                            appServices, downloadFileRepository, fileSystemHelper, fileSaveToInteractor);
                }
            // No state from viewModelComponent is read for this id.
            case 7:
                // Id 7 yields a factory rather than a view model: the backup worker's, which the
                // singleton component holds.
                return singletonComponent.workerFactory.get();
            case 8:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // Cases 8 and 9 both get their licenses interactor from this static helper
                    // with the same component.
                    com.elrovel.features.more.settings.licenses.domain.LicensesInteractor licensesInteractor = ViewModelComponent.licensesInteractor(viewModelComponent);
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    // Unlike case 9, this view model also receives dispatchers.
                    return new com.elrovel.features.more.settings.licenses.view.LicenseLibrariesViewModel(savedStateHandle, licensesInteractor, dispatchers, globalProgress);
                }
            case 9:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    com.elrovel.features.more.settings.licenses.domain.LicensesInteractor licensesInteractor = ViewModelComponent.licensesInteractor(viewModelComponent);
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    return new com.elrovel.features.more.settings.licenses.view.LicensesViewModel(savedStateHandle, licensesInteractor, globalProgress);
                }
            case 10:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor configurationInteractor = singletonComponent.configurationInteractor.get();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    // Typed as NetworkStatusProvider but read from the appStateProvider field, a
                    // different provider field from networkStatusProvider used in case 6.
                    NetworkStatusProvider appStateProvider = singletonComponent.appStateProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    // createSettingsInteractor returns an AccountInteractor; case 19 passes the
                    // same kind of object into SettingsViewModel.
                    com.elrovel.features.more.settings.domain.AccountInteractor settingsInteractor = singletonComponent.createSettingsInteractor();
                    return new com.elrovel.features.main.view.fragment.MainFragmentViewModel(savedStateHandle, configurationInteractor, dispatchers, appStateProvider, stringLocalizator, settingsInteractor);
                }
            case 11:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // Uses globalProgressOne, the flow case 2 hands to its backup repository,
                    // rather than globalProgressTwo.
                    MutableStateFlow globalProgress = singletonComponent.globalProgressOne.get();
                    // A Flow from the collectableSource provider, passed through untyped and
                    // unchanged.
                    Flow collectableSource = singletonComponent.collectableSource.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    com.elrovel.features.auth.domain.interactor.AuthInteractor authInteractor = singletonComponent.createAuthInteractor();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    RepositoryHolder repositoryHolder = singletonComponent.repositoryHolder.get();
                    return new com.elrovel.features.main.view.activity.MainViewModel(savedStateHandle, globalProgress, collectableSource, stringLocalizator, authInteractor, dispatchers, repositoryHolder);
                }
            case 12:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // The media backup use case comes from one provider shared with cases 14 and
                    // 19.
                    MediaBackupUseCase mediaBackupUseCase = singletonComponent.mediaBackupUseCase.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    return new com.elrovel.features.more.settings.media_backup_settings.view.MediaBackupSettingsViewModel(savedStateHandle, mediaBackupUseCase, stringLocalizator,
                            dispatchers);
                }
            case 13:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    com.elrovel.features.files.domain.files.FilesInteractor filesInteractor = singletonComponent.createFilesInteractor();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    // Three distinct progress flows are passed in the order three, four, five;
                    // because MutableStateFlow is used as a raw type, swapping any two still
                    // compiles.
                    MutableStateFlow globalProgressThree = singletonComponent.globalProgressThree.get();
                    MutableStateFlow globalProgressFour = singletonComponent.globalProgressFour.get();
                    MutableStateFlow globalProgressFive = singletonComponent.globalProgressFive.get();
                    com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor configurationInteractor = singletonComponent.configurationInteractor.get();
                    return new com.elrovel.features.media.media_content.view.MediaContentViewModel(savedStateHandle, filesInteractor, stringLocalizator, globalProgressThree, globalProgressFour, globalProgressFive, configurationInteractor);
                }
            case 14:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    // Case 14 passes six, three, five, four in that order, which differs from case
                    // 13's order; match each constructor's parameter list, not the other case.
                    MutableStateFlow globalProgressSix = singletonComponent.globalProgressSix.get();
                    MutableStateFlow globalProgressThree = singletonComponent.globalProgressThree.get();
                    MutableStateFlow globalProgressFive = singletonComponent.globalProgressFive.get();
                    MutableStateFlow globalProgressFour = singletonComponent.globalProgressFour.get();
                    MutableSharedFlow messageChannel = singletonComponent.messageChannel.get();
                    RepositoryHolder repositoryHolder = singletonComponent.repositoryHolder.get();
                    // The preferences store is read through viewModelComponent.appComponent, then
                    // wrapped in a hint preferences repository and a hint interactor, both new per
                    // call.
                    DataStore<Preferences> preferencesStore = viewModelComponent.appComponent.preferencesStore.get();
                    com.elrovel.features.media.data.MediaHintPreferences mediaHintRepository = new com.elrovel.features.media.data.MediaHintPreferences(preferencesStore);
                    com.elrovel.features.media.domain.MediaHintInteractor mediaHintInteractor = new com.elrovel.features.media.domain.MediaHintInteractor(mediaHintRepository);
                    MediaBackupUseCase mediaBackupUseCase = singletonComponent.mediaBackupUseCase.get();
                    // Eleven positional arguments; four of them are progress flows of the same raw
                    // type.
                    return new com.elrovel.features.media.view.MediaViewModel(savedStateHandle, dispatchers, stringLocalizator, globalProgressSix, globalProgressThree, globalProgressFive, globalProgressFour, messageChannel, repositoryHolder,
                            mediaHintInteractor, mediaBackupUseCase);
                }
            case 15:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor configurationInteractor = singletonComponent.configurationInteractor.get();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    return new com.elrovel.features.more.view.MoreViewModel(savedStateHandle, stringLocalizator, configurationInteractor, dispatchers);
                }
            case 16:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // The localizer for the scan name formatter is read through
                    // viewModelComponent.appComponent, while the one passed to the view model
                    // comes from singletonComponent.
                    StringLocalizator formatterLocalizator = viewModelComponent.appComponent.stringLocalizator.get();
                    ScanNameFormatter scanNameFormatter = new ScanNameFormatter(formatterLocalizator);
                    Context context = singletonComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(context);
                    // In this case the same dispatchers instance goes into the extract repository,
                    // and NewScanViewModel itself receives no dispatchers.
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    com.elrovel.common.data.file.RemoveFileRepository fileStorage = singletonComponent.createFileStorage();
                    AppServices fileSystemHelper = singletonComponent.createFileSystemHelper();
                    com.elrovel.common.data.file.ExtractFileRepository extractFileRepository = new com.elrovel.common.data.file.ExtractFileRepository(context, dispatchers, fileStorage,
                            fileSystemHelper);
                    // The extract interactor is stored under the local name authStoreAdapter, as
                    // in cases 4, 23 and 24, and passed third to the view model.
                    com.elrovel.common.domain.file.ExtractFileInteractor authStoreAdapter = new com.elrovel.common.domain.file.ExtractFileInteractor(extractFileRepository);
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    return new com.elrovel.features.scan.view.scan.NewScanViewModel(savedStateHandle, scanNameFormatter, authStoreAdapter, stringLocalizator, globalProgress);
                }
            case 17:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    com.elrovel.features.share.domain.FileShareUseCase shareInteractor = ViewModelComponent.shareInteractor(viewModelComponent);
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    Context context = singletonComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(context);
                    // Built directly with context and 2, as in case 6, not taken from
                    // createFileSystemHelper.
                    AppServices appServices = new AppServices(context, 2);
                    return new com.elrovel.features.more.public_links.view.PublicLinksViewModel(savedStateHandle, shareInteractor, dispatchers, stringLocalizator, globalProgress, appServices);
                }
            case 18:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor rootFoldersInteractor = singletonComponent.createRootFoldersInteractor();
                    com.elrovel.features.files.domain.files.FilesInteractor filesInteractor = singletonComponent.createFilesInteractor();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    com.elrovel.common.data.file.RemoveFileRepository removeFileRepository = singletonComponent.createFileStorage();
                    com.elrovel.common.domain.file.RemoveFileInteractor removeFileInteractor = new com.elrovel.common.domain.file.RemoveFileInteractor(removeFileRepository);
                    // A CoroutineScope read from the retrofitProvider field and passed as the last
                    // argument; case 25 reads the same provider.
                    CoroutineScope scope = singletonComponent.retrofitProvider.get();
                    // Eight positional arguments ending with the scope.
                    return new com.elrovel.features.selectdestination.view.SelectDestinationViewModel(savedStateHandle, rootFoldersInteractor, filesInteractor, dispatchers, stringLocalizator, globalProgress, removeFileInteractor,
                            scope);
                }
            case 19:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor configurationInteractor = singletonComponent.configurationInteractor.get();
                    com.elrovel.features.more.settings.domain.AccountInteractor settingsInteractor = singletonComponent.createSettingsInteractor();
                    MediaBackupUseCase mediaBackupUseCase = singletonComponent.mediaBackupUseCase.get();
                    RepositoryHolder repositoryHolder = singletonComponent.repositoryHolder.get();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    // All inputs for the log and zip chain, and for AuthStoreAdapter, are read
                    // through the view model component's appComponent.
                    AppComponent appComponent = viewModelComponent.appComponent;
                    Context logContext = appComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(logContext);
                    AppCoroutineDispatchers logDispatchers = appComponent.dispatchersProvider.get();
                    // The log file repository is the only object built in get that receives the
                    // database.
                    ElrovelDatabase database = appComponent.database.get();
                    com.elrovel.features.sendfeedback.data.LogFileProviderRepository logFileProviderRepository = new com.elrovel.features.sendfeedback.data.LogFileProviderRepository(logContext,
                            logDispatchers, database);
                    // The zip repository gets its own dispatchers fetch, separate from
                    // logDispatchers.
                    AppCoroutineDispatchers zipDispatchers = appComponent.dispatchersProvider.get();
                    com.elrovel.features.sendfeedback.data.ZipRepository zipRepository = new com.elrovel.features.sendfeedback.data.ZipRepository(zipDispatchers);
                    // The interactor combines the log provider and the zip repository, in that
                    // order.
                    com.elrovel.features.sendfeedback.domain.LogInteractor logInteractor = new com.elrovel.features.sendfeedback.domain.LogInteractor(logFileProviderRepository,
                            zipRepository);
                    Context adapterContext = appComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(adapterContext);
                    StringLocalizator adapterLocalizator = appComponent.stringLocalizator.get();
                    // The adapter is constructed from the value returned by the aeadProvider
                    // provider and passed ninth to SettingsViewModel.
                    AuthStoreAdapter authStoreAdapter = new AuthStoreAdapter(appComponent.aeadProvider.get());
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    // Error shared flow from a singleton provider.
                    MutableSharedFlow errorChannel = singletonComponent.errorChannel.get();
                    Object settingsAction = null;
                    // Twelve positional arguments.
                    return new com.elrovel.features.more.settings.view.SettingsViewModel(savedStateHandle, stringLocalizator, configurationInteractor, settingsInteractor, mediaBackupUseCase, repositoryHolder, dispatchers,
                            logInteractor, authStoreAdapter, globalProgress, errorChannel, settingsAction);
                }
            case 20:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor configurationInteractor = singletonComponent.configurationInteractor.get();
                    // Share use case from the static ViewModelComponent helper, as in cases 6 and
                    // 17.
                    com.elrovel.features.share.domain.FileShareUseCase shareInteractor = ViewModelComponent.shareInteractor(viewModelComponent);
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    return new com.elrovel.features.share.view.ShareViewModel(savedStateHandle, configurationInteractor, shareInteractor, globalProgress, stringLocalizator);
                }
            case 21:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    com.elrovel.features.files.domain.files.FilesInteractor filesInteractor = singletonComponent.createFilesInteractor();
                    return new com.elrovel.features.slider.view.SliderViewModel(savedStateHandle, stringLocalizator, dispatchers, filesInteractor);
                }
            case 22:
                {
                    // The interactor is fetched before the handle, the same order as case 0; the
                    // constructor takes it first.
                    com.elrovel.features.auth.domain.interactor.AuthInteractor authInteractor = singletonComponent.createAuthInteractor();
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    return new com.elrovel.features.start.view.StartViewModel(authInteractor, savedStateHandle, dispatchers);
                }
            case 23:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    // The take-photo chain reads its context, dispatchers and file system helper
                    // through viewModelComponent.appComponent, while the extract chain below uses
                    // singletonComponent.
                    AppComponent appComponent = viewModelComponent.appComponent;
                    Context photoContext = appComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(photoContext);
                    AppCoroutineDispatchers photoDispatchers = appComponent.dispatchersProvider.get();
                    AppServices photoFileSystemHelper = appComponent.createFileSystemHelper();
                    // The repository is constructed here on every get, before the Lazy wrapper
                    // exists.
                    com.elrovel.features.upload.takephoto.data.PhotoFileProviderRepository takePhotoRepository = new com.elrovel.features.upload.takephoto.data.PhotoFileProviderRepository(photoContext,
                            photoDispatchers, photoFileSystemHelper);
                    // The take-photo repository is wrapped in a Lazy before it reaches the view
                    // model, and that wrapper is what TakePhotoViewModel receives.
                    kotlin.Lazy takePhotoAction = kotlin.LazyKt.lazyOf(takePhotoRepository);
                    Context context = singletonComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(context);
                    AppCoroutineDispatchers extractDispatchers = singletonComponent.dispatchersProvider.get();
                    com.elrovel.common.data.file.RemoveFileRepository fileStorage = singletonComponent.createFileStorage();
                    AppServices fileSystemHelper = singletonComponent.createFileSystemHelper();
                    com.elrovel.common.data.file.ExtractFileRepository extractFileRepository = new com.elrovel.common.data.file.ExtractFileRepository(context, extractDispatchers,
                            fileStorage, fileSystemHelper);
                    com.elrovel.common.domain.file.ExtractFileInteractor authStoreAdapter = new com.elrovel.common.domain.file.ExtractFileInteractor(extractFileRepository);
                    // The Lazy goes fifth and the extract interactor sixth.
                    return new com.elrovel.features.upload.takephoto.view.TakePhotoViewModel(savedStateHandle, dispatchers, stringLocalizator, globalProgress, takePhotoAction, authStoreAdapter);
                }
            case 24:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    MutableStateFlow globalProgress = singletonComponent.globalProgressTwo.get();
                    Context context = singletonComponent.contextModule.context;
                    Preconditions.checkNotNullFromProvides(context);
                    AppCoroutineDispatchers extractDispatchers = singletonComponent.dispatchersProvider.get();
                    com.elrovel.common.data.file.RemoveFileRepository fileStorage = singletonComponent.createFileStorage();
                    AppServices fileSystemHelper = singletonComponent.createFileSystemHelper();
                    com.elrovel.common.data.file.ExtractFileRepository extractFileRepository = new com.elrovel.common.data.file.ExtractFileRepository(context, extractDispatchers,
                            fileStorage, fileSystemHelper);
                    // Same extract chain as cases 4, 16 and 23, each built fresh per call.
                    com.elrovel.common.domain.file.ExtractFileInteractor authStoreAdapter = new com.elrovel.common.domain.file.ExtractFileInteractor(extractFileRepository);
                    return new com.elrovel.features.upload.file.view.UploadFileViewModel(savedStateHandle, dispatchers, stringLocalizator, globalProgress, authStoreAdapter);
                }
            case 25:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    com.elrovel.features.files.domain.files.FilesInteractor filesInteractor = singletonComponent.createFilesInteractor();
                    com.elrovel.common.data.file.RemoveFileRepository removeFileRepository = singletonComponent.createFileStorage();
                    com.elrovel.common.domain.file.RemoveFileInteractor removeFileInteractor = new com.elrovel.common.domain.file.RemoveFileInteractor(removeFileRepository);
                    AppCoroutineDispatchers dispatchers = singletonComponent.dispatchersProvider.get();
                    StringLocalizator stringLocalizator = singletonComponent.stringLocalizator.get();
                    // Same CoroutineScope provider as case 18, passed last.
                    CoroutineScope scope = singletonComponent.retrofitProvider.get();
                    return new com.elrovel.features.upload.view.UploadViewModel(savedStateHandle, filesInteractor, removeFileInteractor, dispatchers, stringLocalizator, scope);
                }
            case 26:
                {
                    SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
                    // The only case that reads nothing from singletonComponent; its sole input is
                    // the handle.
                    return new com.elrovel.features.video.view.VideoPlayerViewModel(savedStateHandle);
                }
            default:
                // AssertionError extends Error, not Exception, so handlers catching Exception do
                // not see it; the int argument becomes the message, so an unknown id of 27
                // produces the message "27".
                throw new AssertionError(switchId);
        }
    }
}
