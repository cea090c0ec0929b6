/*
 * Builds view models in one of three ways, chosen by the kind fixed at construction. Kind 0
 * assembles a fresh component from the payload's app and feature components plus a
 * SavedStateHandle made from the extras. It then looks up the requested class by name in a
 * provider map and ties the result's clearing to a new lifecycle. Kind 1 ignores the requested
 * class and returns a ViewModelEntryPointFactory built from the application's component. Any other
 * kind, which the vararg constructor sets to 2, searches the payload array for an initializer
 * whose class matches.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import app.common.FlowRepository
import app.common.ScanNameFormatter
import app.di.AppComponent
import app.di.FeatureComponent
import app.di.LicensesViewModelComponent
import app.entry.EntryPointResolver
import app.hilt.ViewModelEntryPoint
import app.hilt.ViewModelEntryPointFactory
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.EntryPointAccessors
import java.io.Closeable
import javax.inject.Provider

/**
 * A [ViewModelProvider.Factory] that, depending on [kind], creates Hilt view models (0),
 * a [ViewModelEntryPointFactory] (1), or view models from class initializers (any other value).
 */
class ViewModelFactory(
    val kind: Int,
    val payload: Any,
) : ViewModelProvider.Factory {

    /**
     * Creates the [ViewModelFactory] with the given initializers.
     *
     * @param initializers The list of [ViewModelInitializer] for this factory.
     */
    constructor(vararg initializers: ViewModelInitializer<*>) : this(2, initializers)

    /**
     * The payload must match the kind: a ScanNameFormatter for 0, a Context for 1 and an array of
     * initializers otherwise; any other payload fails with ClassCastException at its cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        when (kind) {
            0 -> {
                // A new lifecycle for each created view model; it is told to clear only through
                // the closeable added below.
                val lifecycle = ViewModelLifecycle()
                val factory = payload as ScanNameFormatter
                val savedStateHandle = extras.createSavedStateHandle()
                val appComponent = factory.appComponent as AppComponent
                val featureComponent = factory.featureComponent as FeatureComponent
                // The component is built anew on every call, so each view model gets its own
                // SavedStateHandle taken from these extras.
                val component = LicensesViewModelComponent(appComponent, featureComponent, savedStateHandle)
                val viewModelComponentBuilderEntryPoint =
                    EntryPointResolver.get(ViewModelComponentBuilder::class.java, component) as LicensesViewModelComponent
                // Keys are fully qualified class names and must equal modelClass.name exactly; the
                // 26 entries match the expected size, and a repeated key would make build throw.
                val map = ImmutableMap.builderWithExpectedSize<String, Provider<out ViewModel>>(26)
                    .put("com.elrovel.features.auth.view.c", viewModelComponentBuilderEntryPoint.authViewModelProvider)
                    .put("com.elrovel.features.more.settings.cache_settings.view.c", viewModelComponentBuilderEntryPoint.cacheSettingsViewModelProvider)
                    .put("com.elrovel.features.more.computer_backup.view.e", viewModelComponentBuilderEntryPoint.computerBackupViewModelProvider)
                    .put("com.elrovel.features.download.view.a", viewModelComponentBuilderEntryPoint.downloadViewModelProvider)
                    .put("com.elrovel.features.upload.externalimport.view.e", viewModelComponentBuilderEntryPoint.externalImportViewModelProvider)
                    .put("com.elrovel.features.favorites.view.e", viewModelComponentBuilderEntryPoint.favoritesViewModelProvider)
                    .put("com.elrovel.features.files.view.i", viewModelComponentBuilderEntryPoint.filesViewModelProvider)
                    .put("com.elrovel.features.more.settings.licenses.view.g", viewModelComponentBuilderEntryPoint.licensesViewModelProvider)
                    .put("com.elrovel.features.more.settings.licenses.view.k", viewModelComponentBuilderEntryPoint.licensesDetailViewModelProvider)
                    .put("com.elrovel.features.main.view.fragment.b", viewModelComponentBuilderEntryPoint.mainFragmentViewModelProvider)
                    .put("com.elrovel.features.main.view.activity.c", viewModelComponentBuilderEntryPoint.mainActivityViewModelProvider)
                    .put("com.elrovel.features.more.settings.media_backup_settings.view.c", viewModelComponentBuilderEntryPoint.mediaBackupSettingsViewModelProvider)
                    .put("com.elrovel.features.media.media_content.view.d", viewModelComponentBuilderEntryPoint.mediaContentViewModelProvider)
                    .put("com.elrovel.features.media.view.e", viewModelComponentBuilderEntryPoint.mediaViewModelProvider)
                    .put("com.elrovel.features.more.view.c", viewModelComponentBuilderEntryPoint.moreViewModelProvider)
                    .put("com.elrovel.features.scan.view.scan.c", viewModelComponentBuilderEntryPoint.scanViewModelProvider)
                    .put("com.elrovel.features.more.public_links.view.h", viewModelComponentBuilderEntryPoint.publicLinksViewModelProvider)
                    .put("com.elrovel.features.selectdestination.view.g", viewModelComponentBuilderEntryPoint.selectDestinationViewModelProvider)
                    .put("com.elrovel.features.more.settings.view.e", viewModelComponentBuilderEntryPoint.settingsViewModelProvider)
                    .put("com.elrovel.features.share.view.p", viewModelComponentBuilderEntryPoint.shareViewModelProvider)
                    .put("com.elrovel.features.slider.view.c", viewModelComponentBuilderEntryPoint.sliderViewModelProvider)
                    .put("com.elrovel.features.start.view.a", viewModelComponentBuilderEntryPoint.startViewModelProvider)
                    .put("com.elrovel.features.upload.takephoto.view.e", viewModelComponentBuilderEntryPoint.takePhotoViewModelProvider)
                    .put("com.elrovel.features.upload.file.view.e", viewModelComponentBuilderEntryPoint.uploadFileViewModelProvider)
                    .put("com.elrovel.features.upload.view.b", viewModelComponentBuilderEntryPoint.uploadViewModelProvider)
                    .put("com.elrovel.features.video.view.b", viewModelComponentBuilderEntryPoint.videoViewModelProvider)
                    .build()
                // Null when the requested class is not among the keys; that case is rejected
                // below.
                val viewModelProvider = map[modelClass.name]
                // Null when the extras carry no creation callback; otherwise it is cast to a
                // one-argument function.
                val creationCallback =
                    extras[ViewModelFactoryKeys.CREATION_CALLBACK_KEY] as ((Any?) -> Any?)?
                EntryPointResolver.get(ViewModelComponentBuilder::class.java, component) as LicensesViewModelComponent
                // No view model uses an assisted factory, so the assisted map is empty.
                val assistedFactory = ImmutableMap.of<Class<*>, Any>()[modelClass]
                val viewModel: ViewModel =
                    when (assistedFactory) {
                        // With no assisted factory, a creation callback is an error, and so is a
                        // class missing from the map; for example, a class whose name is not a key
                        // throws the second IllegalStateException.
                        null -> when {
                            creationCallback != null ->
                                throw IllegalStateException("Found creation callback but class ${modelClass.name} does not have an assisted factory specified in @HiltViewModel.")
                            viewModelProvider == null ->
                                throw IllegalStateException("Expected the @HiltViewModel-annotated class ${modelClass.name} to be available in the multi-binding of @HiltViewModelMap but none was found.")
                            else ->
                                viewModelProvider.get()
                        }
                        else -> when {
                            // This path needs an assisted factory and a callback together, and the
                            // class must not also appear in the provider map.
                            viewModelProvider != null ->
                                throw AssertionError("Found the @HiltViewModel-annotated class ${modelClass.name} in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                            creationCallback == null ->
                                throw IllegalStateException("Found @HiltViewModel-annotated class ${modelClass.name} using @AssistedInject but no creation callback was provided in CreationExtras.")
                            else ->
                                creationCallback(assistedFactory) as ViewModel
                        }
                    }
                // Clearing the view model closes this closeable, which passes the clear on to the
                // lifecycle made at the start of this branch.
                viewModel.addCloseable(Closeable { lifecycle.dispatchOnCleared() })
                // Unchecked cast: because T is erased, a type mismatch shows up only where the
                // caller uses the result.
                return viewModel as T
            }
            1 -> {
                // The extras are stored on the repository before it is handed to the new factory.
                val repository = FlowRepository(6, false)
                repository.extras = extras
                // Reads the app component through the Hilt entry point of the application behind
                // the given Context.
                val appComponent = (EntryPointAccessors.fromApplication(
                    payload as Context,
                    ViewModelEntryPoint::class.java,
                ) as AppComponent).appComponent
                // Wraps the app component in a new feature component on each call.
                val featureComponent = FeatureComponent(appComponent)
                // Returned whatever class was requested, so the caller must ask for a type this
                // object satisfies.
                return ViewModelEntryPointFactory(featureComponent, repository) as T
            }
            else -> {
                // The comparison below uses KClass values, so the Java class is turned into its
                // Kotlin form first.
                val key = modelClass.kotlin
                // Searches a copy of the array rather than the payload itself.
                val initializers = (payload as Array<ViewModelInitializer<*>>).copyOf()
                // Matches by KClass equality; when one class has duplicate entries, the first one
                // wins.
                val initializer = initializers.firstOrNull { it.clazz == key }
                val viewModel = initializer?.initializer?.invoke(extras)
                // T is erased, so as? T only filters out null; a missing initializer or a null
                // result leads to the IllegalArgumentException.
                @Suppress("UNCHECKED_CAST")
                return viewModel as? T
                    ?: throw IllegalArgumentException("No initializer set for given class ${key.qualifiedName}")
            }
        }
    }
}
