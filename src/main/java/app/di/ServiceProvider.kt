/*
 * Builds the objects of the app's dependency graph on demand. Each ServiceProvider is bound to one
 * AppComponent and one index, and get() runs the matching branch of getHelper. That branch
 * constructs its object from the container's other providers, so the objects form chains: HTTP
 * clients feed Retrofit instances, those create API interfaces, and the interfaces feed remote
 * sources and then repositories. Shared state reaches many objects through those providers, such
 * as the coroutine scope, the logout and auth error flows, and the preferences DataStore. Nothing
 * is cached here; an index outside 0 to 51 fails with AssertionError.
 */
package app.di

import accountapi.AccountApi
import android.content.Context
import authapi.AuthApi
import authapi.AuthRequestInterceptor
import app.links.data.RepositoryHolder as BackupStatusInteractor
import backup.notification.BackupNotificationManager as BackupNotificationHelperImpl
import accountsync.SyncAdapterCanceller as FixSystemLocationService
import com.elrovel.common.data.database.ElrovelDatabase
import com.elrovel.common.data.file.ExtractFileRepository as LocalFileManager
import com.elrovel.common.data.remote.interceptors.ApiInterceptor
import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.features.auth.data.local.AuthLocalSource
import com.elrovel.features.auth.data.remote.AuthRemoteSource
import com.elrovel.features.backup.data.BackupRepository as MediaBackupManager
import com.elrovel.features.backup.data.local.db.LocalBackupDBSource as LocalBackupDBSourceImpl
import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource as LocalMediaManagerImpl
import com.elrovel.features.backup.data.local.store.LocalBackupStore as LocalBackupStoreImpl
import com.elrovel.features.backup.data.remote.BackupRemoteSource as BackupRemoteSourceImpl
import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.configuration.data.local.ConfigurationLocalSource as ConfigurationLocalSourceImpl
import com.elrovel.features.configuration.data.remote.ConfigurationRemoteSource as ConfigurationRemoteSourceImpl
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.media.view.dto.MediaFilter
import com.elrovel.features.media.view.dto.MediaGroupBy
import com.elrovel.features.media.view.dto.MediaType
import com.elrovel.features.more.settings.media_backup_settings.data.MediaBackupSettingsRepository as VideoBackupSettingsRepositoryImpl
import com.elrovel.utils.AppCoroutineDispatchers
import com.elrovel.utils.NetworkStatusProvider
import configurationapi.ConfigurationApi
import contentapi.ContentApi
import core.ProvideJsonFactory
import di.FilesPagingSourceFactory
import core.dataStore
import filesapi.FilesApi
import itemsapi.ItemsApi
import app.backup.MediaBackupUseCase as MediaBackupSettingsInteractor
import localization.StringLocalizatorImpl
import platform.SystemServiceProvider
import sharesapi.SharesApi
import java.util.Objects
import app.auth.storage.AuthStoreAdapter
import app.auth.storage.UserStoreAdapter
import app.net.AppServices
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import androidx.room.Room
import com.elrovel.features.auth.data.remote.IdentityServer
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import backupstate.BackupState
import java.util.concurrent.TimeUnit

/**
 * index picks the branch of getHelper and never changes. The container must be able to serve every
 * provider that the chosen branch reads, because each one is resolved inside get() and not at
 * construction.
 */
class ServiceProvider(
    val container: AppComponent,
    val index: Int,
) : Provider<Any> {

    /**
     * Each branch returns Any, so a caller relies on the container to cast the result to the type
     * its key expects.
     */
    private fun getHelper(): Any = when (index){
        0 -> {
            val io = Dispatchers.IO
            val default = Dispatchers.Default
            val main = Dispatchers.Main
            // main.immediate is passed as the fourth dispatcher; when the caller is already on the
            // main thread, it runs work at once instead of re-dispatching it.
            AppCoroutineDispatchers(io, default, main, main.immediate)
        }
        // The SupervisorJob keeps one failing child coroutine from cancelling the whole scope and
        // its siblings. Work launched in this scope starts on the io dispatcher taken from
        // dispatchersProvider.
        1 -> CoroutineScope(SupervisorJob() + container.dispatchersProvider.get().io)
        2 -> {
            // DoubleCheck.lazy reuses a provider that is already a DoubleCheck. Any other provider is
            // wrapped after Objects.requireNonNull, which throws NullPointerException if the provider
            // is null.
            val lazyInterceptor = DoubleCheck.lazy(Objects.requireNonNull(container.apiInterceptorProvider))
            // The lazy wrapper is read at once, so the API interceptor, and through it the auth
            // repository, is resolved while this client is being built.
            okHttpClient(lazyInterceptor.get())
        }
        // The interceptor receives the shared scope and the auth repository that also backs login
        // state.
        3 -> ApiInterceptor(container.scopeProvider.get(), container.authRepositoryProvider.get())
        // The repository shares the app scope and both the auth error flow and the logout flow
        // with the backup and configuration repositories built below.
        4 -> AuthRepository(container.authLocalSourceProvider.get(), container.authRemoteSourceProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.authErrorFlowProvider.get(), container.logoutFlowProvider.get())
        // Both stores use the AEAD from aeadProvider. They differ in the serializer and in the
        // file they are kept in.
        5 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            val aead = container.aeadProvider.get()
            // A file name is the on-disk identity of its store; renaming auth_info.pb or
            // user_info.pb leaves the data already written unread.
            val authInfoStore = DataStoreFactory.create(AuthStoreAdapter(aead)) { context.dataStoreFile("auth_info.pb") }
            val userContext = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(userContext)
            val userAead = container.aeadProvider.get()
            val userDataStore = DataStoreFactory.create(UserStoreAdapter(userAead)) { userContext.dataStoreFile("user_info.pb") }
            AuthLocalSource(authInfoStore, userDataStore)
        }
        6 -> {
            // AEAD primitive from a keyset wrapped by a master key in the Android keystore. The
            // keyset is kept in the shared preferences "master_key_preference" under
            // "master_keyset"; renaming either one makes an existing store unreachable.
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            // The AES256_GCM template applies only when no keyset is found in the preferences.
            // Otherwise the stored keyset is decrypted with the master key and reused.
            AndroidKeysetManager.Builder()
                .withSharedPref(context, "master_keyset", "master_key_preference")
                .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
                .withMasterKeyUri("android-keystore://master_key")
                .build()
                .keysetHandle
                .getPrimitive(Aead::class.java)
        }
        // The auth remote source calls the API from apiServiceProvider on the shared dispatchers.
        7 -> AuthRemoteSource(container.apiServiceProvider.get(), container.dispatchersProvider.get())
        // Retrofit generates the AuthApi implementation from the interface at runtime, on top of
        // the identity-server Retrofit.
        8 -> container.authRetrofitProvider.get().create(AuthApi::class.java)
        9 -> {
            val client = container.authOkHttpClientProvider.get()
            val json = ProvideJsonFactory.provideJson(container.appModule)
            val contentType = "application/json".toMediaType()
            val retrofitBuilder = Retrofit.Builder()
            // Retrofit rejects a base URL whose path does not end in "/", so
            // IdentityServer.baseUrl must keep that form.
            retrofitBuilder.baseUrl(IdentityServer.baseUrl)
            // Request and response bodies are converted with the app's kotlinx JSON instance and
            // sent as application/json.
            retrofitBuilder.addConverterFactory(json.asConverterFactory(contentType))
            retrofitBuilder.client(client)
            retrofitBuilder.build()
        }
        10 -> {
            // This client uses AuthRequestInterceptor instead of ApiInterceptor, so building it
            // does not pull in the auth repository or the app scope.
            okHttpClient(AuthRequestInterceptor())
        }
        // The flow starts at false, and a StateFlow drops an update equal to its current value.
        11 -> MutableStateFlow(false)
        // No new flow is made; the result is whatever mutableLogoutFlowProvider returns.
        12 -> container.mutableLogoutFlowProvider.get()
        // With no replay and no buffer, emit suspends until every current subscriber takes the
        // value, and a value emitted while nobody collects is lost.
        13 -> MutableSharedFlow<Boolean>()
        14 -> {
            val localMediaSource = container.localMediaSourceProvider.get()
            val localBackupStore = container.localBackupStoreProvider.get()
            val localBackupDBSource = container.localBackupDBSourceProvider.get()
            val filesRepository = container.filesRepository()
            val configurationRepository = container.configurationRepositoryProvider.get()
            val mediaBackupSettings = container.mediaBackupSettingsProvider.get()
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            // The file manager is built inline on each call, from the application context, the
            // dispatchers, a file remove repository and a file system helper.
            val localFileManager = LocalFileManager(context, container.dispatchersProvider.get(), container.fileRemoveRepository(), container.createFileSystemHelper())
            // The backup manager joins local media, the backup store and database, the remote
            // files, configuration and settings. It also holds the shared scope and the logout,
            // auth error and backup state flows, so it can react to sign-out and auth failures and
            // publish progress.
            MediaBackupManager(localMediaSource, localBackupStore, localBackupDBSource, filesRepository, configurationRepository, mediaBackupSettings, localFileManager, container.fileRemoveRepository(), container.networkStatusProvider.get(), container.backupRemoteSourceProvider.get(), container.syncAdapterCancellerProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.logoutFlowProvider.get(), container.authErrorFlowProvider.get(), container.backupStateFlowProvider.get(), container.authRepositoryProvider.get(), container.backupNotificationProvider.get())
        }
        15 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            LocalMediaManagerImpl(context, container.dispatchersProvider.get())
        }
        16 -> {
            val dataStore = container.dataStoreProvider.get()
            val dispatchers = container.dispatchersProvider.get()
            val json = ProvideJsonFactory.provideJson(container.appModule)
            // The store keeps its data in the shared preferences DataStore and uses the same JSON
            // instance as the network layer.
            LocalBackupStoreImpl(dispatchers, dataStore, json)
        }
        17 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            // This is the Context dataStore extension; the backup store, the configuration local
            // source and the media backup settings reach it through dataStoreProvider.
            context.dataStore
        }
        18 -> LocalBackupDBSourceImpl(container.localDaoProvider.get())
        19 -> {
            val dao = container.databaseProvider.get().backupDao()
            // Dagger's checkNotNullFromProvides throws NullPointerException if the database hands
            // back a null DAO.
            Preconditions.checkNotNullFromProvides(dao)
            dao
        }
        20 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            val builder = Room.databaseBuilder(context, ElrovelDatabase::class.java, "elrovel.db")
            // When a schema version has no migration path, Room drops and recreates the tables, so
            // all stored rows are lost.
            builder.fallbackToDestructiveMigration()
            builder.build()
        }
        // The paging sources of the file listings; the repository reads it through fileListener.
        21 -> FilesPagingSourceFactory(container.createFilesRemoteDataSource(), container.configurationRepositoryProvider.get(), container.authErrorFlowProvider.get())
        // The files API and the other API interfaces below share the Retrofit built on the main
        // API client.
        22 -> container.apiRetrofitProvider.get().create(FilesApi::class.java)
        23 -> {
            val client = container.okHttpClientProvider.get()
            val json = ProvideJsonFactory.provideJson(container.appModule)
            val contentType = "application/json".toMediaType()
            val retrofitBuilder = Retrofit.Builder()
            // Unlike the auth Retrofit, this one targets IdentityServer.apiBaseUrl and uses
            // okHttpClientProvider, which carries ApiInterceptor.
            retrofitBuilder.baseUrl(IdentityServer.apiBaseUrl)
            retrofitBuilder.addConverterFactory(json.asConverterFactory(contentType))
            retrofitBuilder.client(client)
            retrofitBuilder.build()
        }
        24 -> {
            // This branch builds a client identical to the one built under index 2.
            val lazyInterceptor = DoubleCheck.lazy(Objects.requireNonNull(container.apiInterceptorProvider))
            okHttpClient(lazyInterceptor.get())
        }
        // Like the backup manager, the configuration repository gets the logout and auth error
        // flows, so it can act when the session ends.
        25 -> ConfigurationRepository(container.configurationLocalSourceProvider.get(), container.configurationRemoteSourceProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.logoutFlowProvider.get(), container.authErrorFlowProvider.get())
        // The local source stores configuration as JSON in the shared DataStore and is handed the
        // root folder syncer.
        26 -> ConfigurationLocalSourceImpl(container.dataStoreProvider.get(), ProvideJsonFactory.provideJson(container.appModule), container.rootFolderSyncerProvider.get(), container.dispatchersProvider.get())
        27 -> {
            val dao = container.databaseProvider.get().configurationDao()
            Preconditions.checkNotNullFromProvides(dao)
            dao
        }
        28 -> ConfigurationRemoteSourceImpl(container.configurationApiProvider.get(), container.dispatchersProvider.get())
        // Retrofit generates the ConfigurationApi implementation from the shared API Retrofit.
        29 -> container.apiRetrofitProvider.get().create(ConfigurationApi::class.java)
        // These settings live in the same DataStore and receive the logout flow along with the
        // shared scope.
        30 -> VideoBackupSettingsRepositoryImpl(container.dataStoreProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.logoutFlowProvider.get())
        31 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            val scope = container.scopeProvider.get()
            val statusContext = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(statusContext)
            val statusSource = AppServices(statusContext, 4)
            // The status provider gets the application context twice: once directly, and once
            // wrapped in AppServices as its status source.
            NetworkStatusProvider(context, scope, statusSource, container.dispatchersProvider.get())
        }
        // The backup remote source talks to the files API and decodes with the app's JSON
        // instance.
        32 -> BackupRemoteSourceImpl(container.filesApiProvider.get(), ProvideJsonFactory.provideJson(container.appModule), container.scopeProvider.get(), container.dispatchersProvider.get())
        33 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            FixSystemLocationService(context)
        }
        // A replay of 1 gives each new collector the latest backup state. The extra buffer of
        // 1000000 slots lets emitters and tryEmit go on without suspending until that many values
        // wait on a slow collector.
        34 -> MutableSharedFlow<BackupState>(1, 1000000)
        35 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            BackupNotificationHelperImpl(context)
        }
        36 -> ConfigurationInteractor(container.configurationRepositoryProvider.get())
        37 -> container.apiRetrofitProvider.get().create(AccountApi::class.java)
        38 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            StringLocalizatorImpl(context)
        }
        // The factory receives this provider itself.
        39 -> AssistedServiceFactory(this)
        40 -> MutableStateFlow(false)
        41 -> {
            val lazyInterceptor = DoubleCheck.lazy(Objects.requireNonNull(container.apiInterceptorProvider))
            okHttpClient(lazyInterceptor.get())
        }
        42 -> container.apiRetrofitProvider.get().create(ItemsApi::class.java)
        43 -> container.apiRetrofitProvider.get().create(ContentApi::class.java)
        44 -> container.apiRetrofitProvider.get().create(SharesApi::class.java)
        45 -> {
            val context = container.applicationContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            SystemServiceProvider(context)
        }
        46 -> BackupStatusInteractor(container.backupStatusSourceProvider.get())
        47 -> MediaBackupSettingsInteractor(container.mediaBackupSettingsProvider.get())
        // The file listing sort starts at CreatedDescending.
        48 -> MutableStateFlow(EntityFileSortDirection.CreatedDescending)
        // The media screen filter starts at All, grouping starts at Month and the media type at
        // Photos.
        49 -> MutableStateFlow(MediaFilter.All)
        50 -> MutableStateFlow(MediaGroupBy.Month)
        51 -> MutableStateFlow(MediaType.Photos)
        else -> throw AssertionError(index)
    }

    /**
     * The clients the graph builds differ only in their last interceptor: each has the same
     * timeouts, follows redirects and logs at BASIC level.
     */
    private fun okHttpClient(interceptor: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(TIMEOUT_SECONDS, unit)
        builder.readTimeout(TIMEOUT_SECONDS, unit)
        builder.writeTimeout(TIMEOUT_SECONDS, unit)
        builder.followRedirects(true)
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // Application interceptors run in the order they are added. So the logger sees each
        // request before the given interceptor changes it, and each response after that
        // interceptor returns. At BASIC level it logs only the request and response lines, not
        // headers or bodies.
        builder.addInterceptor(logging)
        builder.addInterceptor(interceptor)
        return builder.build()
    }

    override fun get(): Any {
        // Each call runs the branch again; whether an object is shared depends on how the
        // container wraps this provider.
        return getHelper()
    }

    companion object {
        /**
         * Connect, read and write timeout of every client the graph builds.
         */
        const val TIMEOUT_SECONDS = 60L
    }
}
