package app.di

import accountapi.AccountApi
import android.content.Context
import authapi.AuthApi
import authapi.AuthRequestInterceptor
import backupdomain.BackupStatusInteractor
import backupnotification.BackupNotificationHelperImpl
import backupsync.FixSystemLocationService
import com.google.crypto.tink.proto.`KeyData$KeyMaterialType`
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.OutputPrefixType
import com.elrovel.common.data.database.ElrovelDatabase
import com.elrovel.common.data.file.LocalFileManager
import com.elrovel.common.data.remote.interceptors.ApiInterceptor
import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.features.auth.data.local.AuthLocalSource
import com.elrovel.features.auth.data.remote.AuthRemoteSource
import com.elrovel.features.backup.data.MediaBackupManager
import com.elrovel.features.backup.data.local.db.LocalBackupDBSourceImpl
import com.elrovel.features.backup.data.local.media.LocalMediaManagerImpl
import com.elrovel.features.backup.data.local.store.LocalBackupStoreImpl
import com.elrovel.features.backup.data.remote.BackupRemoteSourceImpl
import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.configuration.data.local.ConfigurationLocalSourceImpl
import com.elrovel.features.configuration.data.remote.ConfigurationRemoteSourceImpl
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.media.view.dto.MediaFilter
import com.elrovel.features.media.view.dto.MediaGroupBy
import com.elrovel.features.media.view.dto.MediaType
import com.elrovel.features.more.settings.media_backup_settings.data.VideoBackupSettingsRepositoryImpl
import com.elrovel.utils.AppCoroutineDispatchers
import com.elrovel.utils.NetworkStatusMonitor
import configurationapi.ConfigurationApi
import contentapi.ContentApi
import core.ProvideJsonFactory
import core.dataStore
import filesapi.FilesApi
import itemsapi.ItemsApi
import mediabackupsettings.MediaBackupSettingsInteractor
import okhttp3.logging.`HttpLoggingInterceptor$Level`
import p4.B_2
import p4.C_2
import p4.q
import localization.StringLocalizatorImpl
import platform.SystemServiceProvider
import app.extensions.E_2
import sharesapi.SharesApi
import t4.Y_2
import t4.Z_2
import java.security.GeneralSecurityException
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Supplies one binding of the container, chosen by index. The class keeps no result, so every
 * get() call runs the branch again and builds a fresh object.
 */
class ServiceProvider(
    val container: AppComponent,
    val index: Int,
) : J7.c_2<Any> {

    /**
     * Valid indexes are 0 to 51. Any other index throws AssertionError carrying the index.
     */
    private fun getHelper(): Any = when (index){
        0 -> {
            val io = i8.A_2.b
            val default = i8.A_2.a
            val main = n8.l_2.a
            AppCoroutineDispatchers(io, default, main, main.r)
        }
        1 -> i8.v_2.b(kotlin.coroutines.a_2.c(i8.v_2.c(), container.dispatchersProvider.get().io))
        2 -> {
            // A provider that is already a J7.a_2 is reused as is. Any other provider is wrapped
            // after Objects.requireNonNull, which throws NullPointerException if the provider is
            // null.
            val lazyInterceptor = container.apiInterceptorProvider.let { it as? J7.a_2<*> ?: J7.a_2(Objects.requireNonNull(it)) }
            val builder = E8.s_2()
            val unit = TimeUnit.SECONDS
            builder.r = F8.b_2.b(unit)
            builder.s = F8.b_2.b(unit)
            builder.t = F8.b_2.b(unit)
            builder.h = true
            // Only BASIC logging is enabled here. A more verbose level would write more of each
            // request and response to the log.
            val logging = R8.a_2(r.a_2(15))
            logging.c = `HttpLoggingInterceptor$Level`.BASIC
            builder.c.add(logging)
            builder.c.add(lazyInterceptor.get() as E8.o_2)
            E8.t_2(builder)
        }
        3 -> ApiInterceptor(container.scopeProvider.get(), container.authRepositoryProvider.get())
        4 -> AuthRepository(container.authLocalSourceProvider.get(), container.authRemoteSourceProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.authErrorFlowProvider.get(), container.logoutFlowProvider.get())
        // Both stores use the AEAD from aeadProvider. They differ in the class that receives 20
        // and the AEAD source (d4.h_2 versus d0.a_2), and in the second argument to s5.a_2 (0
        // versus 1).
        5 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            val aead = container.aeadProvider.get()
            val aeadSource = A0.e_2(aead)
            val authInfoStore = androidx.datastore.core.a_2.c(d4.h_2(20, aeadSource), s5.a_2(context, 0))
            val userContext = container.applicationContextModule.a
            E_2.a(userContext)
            val userAead = container.aeadProvider.get()
            val userAeadSource = A0.e_2(userAead)
            val userDataStore = androidx.datastore.core.a_2.c(d0.a_2(20, userAeadSource), s5.a_2(userContext, 1))
            AuthLocalSource(authInfoStore, userDataStore)
        }
        6 -> {
            // AEAD primitive from a keyset wrapped by a master key in the Android keystore
            val context = container.applicationContextModule.a
            E_2.a(context)
            val managerBuilder = Q1.l_2()
            managerBuilder.c = null
            managerBuilder.d = null
            managerBuilder.e = null
            managerBuilder.a = context
            managerBuilder.f = "master_keyset"
            managerBuilder.b = "master_key_preference"
            val templates = p4.p_2.b
            // The template map is read under its own monitor. An unknown template name throws
            // GeneralSecurityException instead of handing null to j4.f_2.
            val template = synchronized(templates) {
                if (!templates.a.containsKey("AES256_GCM")) {
                    throw GeneralSecurityException("Name AES256_GCM does not exist")
                }
                templates.a.get("AES256_GCM") as j4.l_2?
            }
            managerBuilder.e = j4.f_2(2, template)
            // Because c is set here, a stored keyset is read through d() rather than Q1.l_2.c().
            // With no stored keyset, d is filled from e() before g is built.
            managerBuilder.c = "android-keystore://master_key"
            val manager = synchronized(managerBuilder) {
                if ((managerBuilder.f as String?) == null) {
                    throw IllegalArgumentException("keysetName cannot be null")
                }
                // Two monitors are held, managerBuilder first and then o4.a_2.b. Code that takes
                // them in the reverse order could deadlock against this block.
                synchronized(o4.a_2.b) {
                    val serializedKeyset = Q1.l_2.b(managerBuilder.a as Context?, managerBuilder.f as String?, managerBuilder.b as String?)
                    // A null result means nothing is stored under keyset name "master_keyset" and
                    // preference name "master_key_preference". Renaming either one makes an
                    // existing store unreachable.
                    if (serializedKeyset == null) {
                        if ((managerBuilder.c as String?) != null) {
                            managerBuilder.d = managerBuilder.e()
                        }
                        managerBuilder.g = managerBuilder.a()
                    } else if ((managerBuilder.c as String?) != null) {
                        managerBuilder.g = managerBuilder.d(serializedKeyset)
                    } else {
                        managerBuilder.g = Q1.l_2.c(serializedKeyset)
                    }
                    o4.a_2(managerBuilder)
                }
            }
            val handle = manager.a()
            j4.o_2.a
            var primitiveClass: Class<*>? = null
            try {
                // A lookup failure is swallowed so that the null check below reports it with a
                // single message.
                primitiveClass = q.b.a()
            } catch (ignored: GeneralSecurityException) {
            }
            if (primitiveClass == null) {
                throw GeneralSecurityException("No wrapper found for " + j4.a_2::class.java.name)
            }
            j4.q.a
            val keyset = handle.n_3 as Z_2
            val primaryKeyId = keyset.F()
            val keys = keyset.E().iterator()
            var enabledKeys = 0
            var hasPrimaryKey = false
            var allKeysPublic = true
            val enabled = KeyStatusType.ENABLED
            // Validates the enabled keys of the keyset
            while (keys.hasNext()) {
                val key = keys.next() as Y_2
                if (key.H() != enabled) {
                    continue
                }
                if (!key.I()) {
                    throw GeneralSecurityException(String.format("key %d has no key data", key.F()))
                }
                if (key.G() == OutputPrefixType.UNKNOWN_PREFIX) {
                    throw GeneralSecurityException(String.format("key %d has unknown prefix", key.F()))
                }
                if (key.H() == KeyStatusType.UNKNOWN_STATUS) {
                    throw GeneralSecurityException(String.format("key %d has unknown status", key.F()))
                }
                // A key counts as primary only if it is enabled. A disabled key carrying the
                // primary id leaves hasPrimaryKey false.
                if (key.F() == primaryKeyId) {
                    if (hasPrimaryKey) {
                        throw GeneralSecurityException("keyset contains multiple primary keys")
                    }
                    hasPrimaryKey = true
                }
                if (key.E().E() != `KeyData$KeyMaterialType`.ASYMMETRIC_PUBLIC) {
                    allKeysPublic = false
                }
                enabledKeys++
            }
            // Throws for an empty keyset and for one whose keys are all disabled.
            if (enabledKeys == 0) {
                throw GeneralSecurityException("keyset must contain at least one ENABLED key")
            }
            // A keyset without an enabled primary is accepted only when every enabled key is
            // ASYMMETRIC_PUBLIC.
            if (!hasPrimaryKey && !allKeysPublic) {
                throw GeneralSecurityException("keyset doesn't contain a valid primary key")
            }
            val setBuilder = E8.u_2(primitiveClass)
            // setBuilder.o is set to null once the set is built (see below), so this check rejects
            // a builder that has already been used.
            if ((setBuilder.o as HashMap<*, *>?) == null) {
                throw IllegalStateException("setAnnotations cannot be called after build")
            }
            setBuilder.r = handle.p as p4.i?
            var keyIndex = 0
            // Walks handle.o by index and pairs each entry with keyset.C() at the same index. Both
            // lists must hold the same keys in the same order.
            while (true) {
                val parsedKeys = handle.o as List<*>
                if (keyIndex >= parsedKeys.size) {
                    break
                }
                val key = keyset.C(keyIndex)
                if (key.H().equals(enabled)) {
                    // Every enabled key must have a parsed entry. A null entry stops the build
                    // rather than leaving the key without a primitive.
                    val parsedKey = parsedKeys.get(keyIndex) as j4.i?
                    if (parsedKey == null) {
                        throw GeneralSecurityException(
                            C.h_2.t("Key parsing of key with index ", keyIndex, " and type_url ")
                                .append(key.E().F()).append(" failed, unable to get primitive").toString()
                        )
                    }
                    val keyObject = parsedKey.a
                    val primitive = try {
                        q.b.b(keyObject, primitiveClass)
                    } catch (e: GeneralSecurityException) {
                        throw GeneralSecurityException(
                            "Unable to get primitive " + primitiveClass + " for key of type " + key.E().F() +
                                ", see https://developers.google.com/tink/faq/registration_errors", e
                        )
                    }
                    // Only the key whose id equals the keyset's primary id is added with true.
                    // With enabled ids 1, 2 and 3 and primary id 2, key 2 is added with true and
                    // keys 1 and 3 with false.
                    if (key.F() == keyset.F()) {
                        setBuilder.b(primitive, key, true)
                    } else {
                        setBuilder.b(primitive, key, false)
                    }
                }
                keyIndex++
            }
            // Reads o a second time, so that building twice fails with IllegalStateException.
            val primitives = setBuilder.o as HashMap<*, *>?
            if (primitives == null) {
                throw IllegalStateException("build cannot be called twice")
            }
            val primary = setBuilder.q as B_2?
            val annotations = setBuilder.r as p4.i?
            val inputClass = setBuilder.n as Class<*>
            val primitiveSet = h1.k_2(primitives, primary, annotations, inputClass)
            // Clearing o marks the builder as built. Both null checks above depend on this.
            setBuilder.o = null
            j4.o_2.a
            val wrappers = (q.b.a.get() as p4.A_2).b
            // Building the set is not enough: a wrapper registered for j4.a_2 is also required, or
            // no AEAD can be returned.
            if (!wrappers.containsKey(j4.a_2::class.java)) {
                throw GeneralSecurityException("No wrapper found for " + j4.a_2::class.java)
            }
            val wrapper = wrappers.get(j4.a_2::class.java) as C_2
            // The wrapper only accepts a set whose input class is the one the wrapper reports.
            if (!inputClass.equals(wrapper.a()) || !wrapper.a().equals(inputClass)) {
                throw GeneralSecurityException("Input primitive type of the wrapper doesn't match the type of primitives in the provided PrimitiveSet")
            }
            wrapper.b(primitiveSet) as j4.a_2
        }
        7 -> AuthRemoteSource(container.apiServiceProvider.get(), container.dispatchersProvider.get())
        8 -> container.authRetrofitProvider.get().b(AuthApi::class.java)
        9 -> {
            val client = container.authOkHttpClientProvider.get()
            val json = ProvideJsonFactory.provideJson(container.appModule)
            E8.p_2.d
            val contentType = k3.a_2.a("application/json")
            val retrofitBuilder = h1.g_2(10)
            retrofitBuilder.i()
            (retrofitBuilder.p as ArrayList<Any?>).add(M4.a_2(contentType, A0.e_2(json)))
            retrofitBuilder.n = client
            retrofitBuilder.k()
        }
        10 -> {
            val builder = E8.s_2()
            val unit = TimeUnit.SECONDS
            builder.r = F8.b_2.b(unit)
            builder.s = F8.b_2.b(unit)
            builder.t = F8.b_2.b(unit)
            builder.h = true
            val logging = R8.a_2(r.a_2(15))
            logging.c = `HttpLoggingInterceptor$Level`.BASIC
            builder.c.add(logging)
            builder.c.add(AuthRequestInterceptor())
            E8.t_2(builder)
        }
        11 -> l8.v_2.c(false)
        12 -> container.mutableLogoutFlowProvider.get()
        13 -> l8.v_2.b(0, 0, null, 6)
        14 -> {
            val localMediaSource = container.localMediaSourceProvider.get()
            val localBackupStore = container.localBackupStoreProvider.get()
            val localBackupDBSource = container.localBackupDBSourceProvider.get()
            val filesRepository = container.filesRepository()
            val configurationRepository = container.configurationRepositoryProvider.get()
            val mediaBackupSettings = container.mediaBackupSettingsProvider.get()
            val context = container.applicationContextModule.a
            E_2.a(context)
            // fileRemoveRepository() is called here and called again for MediaBackupManager on the
            // next line, so the two calls may return different objects.
            val localFileManager = LocalFileManager(context, container.dispatchersProvider.get(), container.fileRemoveRepository(), container.networkStatusFlow())
            MediaBackupManager(localMediaSource, localBackupStore, localBackupDBSource, filesRepository, configurationRepository, mediaBackupSettings, localFileManager, container.fileRemoveRepository(), container.networkStatusProvider.get(), container.backupRemoteSourceProvider.get(), container.syncAdapterCancellerProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.logoutFlowProvider.get(), container.authErrorFlowProvider.get(), container.backupStateFlowProvider.get(), container.authRepositoryProvider.get(), container.backupNotificationProvider.get())
        }
        15 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            LocalMediaManagerImpl(context, container.dispatchersProvider.get())
        }
        16 -> {
            val dataStore = container.dataStoreProvider.get()
            val dispatchers = container.dispatchersProvider.get()
            val json = ProvideJsonFactory.provideJson(container.appModule)
            LocalBackupStoreImpl(dispatchers, dataStore, json)
        }
        17 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            context.dataStore
        }
        18 -> LocalBackupDBSourceImpl(container.localDaoProvider.get())
        19 -> {
            val dao = container.databaseProvider.get().backupDao()
            E_2.a(dao)
            dao
        }
        20 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            val builder = D0.b_2.a(context, ElrovelDatabase::class.java, "elrovel.db")
            builder.l = false
            builder.m_3 = true
            builder.b()
        }
        // Receives this provider object itself, with its container and index 21.
        21 -> FileListener(this)
        22 -> container.retrofitProvider.get().b(FilesApi::class.java)
        23 -> {
            val client = container.okHttpClientProvider.get()
            val json = ProvideJsonFactory.provideJson(container.appModule)
            E8.p_2.d
            val contentType = k3.a_2.a("application/json")
            val retrofitBuilder = h1.g_2(10)
            retrofitBuilder.i()
            (retrofitBuilder.p as ArrayList<Any?>).add(M4.a_2(contentType, A0.e_2(json)))
            retrofitBuilder.n = client
            retrofitBuilder.k()
        }
        24 -> {
            val lazyInterceptor = container.apiInterceptorProvider.let { it as? J7.a_2<*> ?: J7.a_2(Objects.requireNonNull(it)) }
            val builder = E8.s_2()
            val unit = TimeUnit.SECONDS
            builder.r = F8.b_2.b(unit)
            builder.s = F8.b_2.b(unit)
            builder.t = F8.b_2.b(unit)
            builder.h = true
            val logging = R8.a_2(r.a_2(15))
            logging.c = `HttpLoggingInterceptor$Level`.BASIC
            builder.c.add(logging)
            builder.c.add(lazyInterceptor.get() as E8.o_2)
            E8.t_2(builder)
        }
        25 -> ConfigurationRepository(container.configurationLocalSourceProvider.get(), container.configurationRemoteSourceProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.logoutFlowProvider.get(), container.authErrorFlowProvider.get())
        26 -> ConfigurationLocalSourceImpl(container.dataStoreProvider.get(), ProvideJsonFactory.provideJson(container.appModule), container.rootFolderSyncerProvider.get(), container.dispatchersProvider.get())
        27 -> {
            val dao = container.databaseProvider.get().configurationDao()
            E_2.a(dao)
            dao
        }
        28 -> ConfigurationRemoteSourceImpl(container.configurationApiProvider.get(), container.dispatchersProvider.get())
        29 -> container.retrofitProvider.get().b(ConfigurationApi::class.java)
        30 -> VideoBackupSettingsRepositoryImpl(container.dataStoreProvider.get(), container.dispatchersProvider.get(), container.scopeProvider.get(), container.logoutFlowProvider.get())
        31 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            val scope = container.scopeProvider.get()
            val statusContext = container.applicationContextModule.a
            E_2.a(statusContext)
            val statusSource = F1.o_2(statusContext, 4)
            NetworkStatusMonitor(context, scope, statusSource, container.dispatchersProvider.get())
        }
        32 -> BackupRemoteSourceImpl(container.filesApiProvider.get(), ProvideJsonFactory.provideJson(container.appModule), container.scopeProvider.get(), container.dispatchersProvider.get())
        33 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            FixSystemLocationService(context)
        }
        34 -> l8.v_2.b(1, 1000000, null, 4)
        35 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            BackupNotificationHelperImpl(context)
        }
        36 -> ConfigurationInteractor(container.configurationRepositoryProvider.get())
        37 -> container.retrofitProvider.get().b(AccountApi::class.java)
        38 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            StringLocalizatorImpl(context)
        }
        // Receives this provider object itself, with its container and index 39.
        39 -> AssistedServiceFactory(this)
        40 -> l8.v_2.c(false)
        41 -> {
            val lazyInterceptor = container.apiInterceptorProvider.let { it as? J7.a_2<*> ?: J7.a_2(Objects.requireNonNull(it)) }
            val builder = E8.s_2()
            val unit = TimeUnit.SECONDS
            builder.r = F8.b_2.b(unit)
            builder.s = F8.b_2.b(unit)
            builder.t = F8.b_2.b(unit)
            builder.h = true
            val logging = R8.a_2(r.a_2(15))
            logging.c = `HttpLoggingInterceptor$Level`.BASIC
            builder.c.add(logging)
            builder.c.add(lazyInterceptor.get() as E8.o_2)
            E8.t_2(builder)
        }
        42 -> container.retrofitProvider.get().b(ItemsApi::class.java)
        43 -> container.retrofitProvider.get().b(ContentApi::class.java)
        44 -> container.retrofitProvider.get().b(SharesApi::class.java)
        45 -> {
            val context = container.applicationContextModule.a
            E_2.a(context)
            SystemServiceProvider(context)
        }
        46 -> BackupStatusInteractor(container.backupStatusSourceProvider.get())
        47 -> MediaBackupSettingsInteractor(container.mediaBackupSettingsProvider.get())
        48 -> l8.v_2.c(EntityFileSortDirection.CreatedDescending)
        49 -> l8.v_2.c(MediaFilter.All)
        50 -> l8.v_2.c(MediaGroupBy.Month)
        51 -> l8.v_2.c(MediaType.Photos)
        else -> throw AssertionError(index)
    }

    /**
     * Delegates to the index switch each time it is called.
     */
    override fun get(): Any {
        return getHelper()
    }

}
