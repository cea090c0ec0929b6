/*
 * Implements a family of one-argument callbacks in a single Function1, choosing the body by an
 * integer kind and reusing the second constructor argument as the object that body works on. Some
 * kinds fill a ClassSerialDescriptorBuilder or format descriptor element names for
 * kotlinx.serialization. Others read an adapter item at a position, launch an IntentSender
 * request, or react to paging load states and a loading flag in a fragment. The argument's type
 * depends on the kind, so caller and kind must agree or the casts fail.
 */
@file:OptIn(InternalSerializationApi::class)

package app.serialization.lazy

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.InternalSerializationApi
import android.content.IntentSender
import android.view.View
import androidx.activity.result.IntentSenderRequest
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.elrovel.features.auth.view.AuthFragment
import com.elrovel.features.favorites.view.adapter.FavoritesAdapter
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.features.more.computer_backup.view.adapter.ComputerBackupAdapter
import com.elrovel.features.scan.view.scan.NewScanFragment
import logging.Logger3 as Logger
import app.links.ui.PublicLinkAdapter

/** One-argument lambdas, chosen by [kind]. */
class SerializerDescriptorLambda(
    private val kind: Int,
    private val serializer: Any
) : Function1<Any, Any?> {

    override fun invoke(build: Any): Any? =
        when (kind) {
            0 -> { // element description "name: serialName"
                val descriptor = serializer as SerialDescriptor
                val index = build as Int
                // For example, element 0 named id whose descriptor has serialName kotlin.Int gives
                // "id: kotlin.Int".
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            1 -> { // copies the annotations into the builder
                val delegate = serializer as KSerializer<*>
                (build as ClassSerialDescriptorBuilder).annotations = delegate.descriptor.annotations
                Unit
            }
            2 -> { // element description "name: serialName"
                val delegate = serializer as SerialDescriptor
                val index = build as Int
                delegate.getElementName(index) + ": " + delegate.getElementDescriptor(index).serialName
            }
            3 -> { // first, second and third elements
                val delegate = (serializer as KSerializer<*>).descriptor
                val builder = build as ClassSerialDescriptorBuilder
                // The delegate's descriptor must have at least three elements, and indices 0, 1
                // and 2 map to first, second and third in that order.
                builder.element("first", delegate.getElementDescriptor(0))
                builder.element("second", delegate.getElementDescriptor(1))
                builder.element("third", delegate.getElementDescriptor(2))
                Unit
            }
            // Ignores the argument and returns the held serializer unchanged.
            4 -> serializer as KSerializer<*>
            5 -> {
                val adapter = (serializer as ComputerBackupAdapter)
                val position = build as Int
                // position must be a valid index into items, and no bounds check is done here.
                adapter.items[position]
            }
            6 -> {
                val adapter = (serializer as PublicLinkAdapter)
                val position = build as Int
                adapter.peek(position)
            }
            7 -> {
                val adapter = (serializer as FavoritesAdapter)
                val position = build as Int
                adapter.items[position]
            }
            8 -> {
                val scanFragment = (serializer as NewScanFragment)
                val intentSender = build as IntentSender

                // The IntentSender is wrapped in an IntentSenderRequest with no fill-in intent and
                // no flags before it is launched.
                scanFragment.scannerLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
                Unit
            }
            9 -> {
                val filesFragment = (serializer as FilesFragment)

                build as CombinedLoadStates

                Logger.log("addLoadStateListener state.refresh: ${build.refresh}")

                // The refresh status is left untouched only while the refresh state is Loading.
                if (build.refresh != LoadState.Loading) {
                    // For example, a refresh state of NotLoading or Error clears the status, so a
                    // failed refresh also ends the refreshing state.
                    filesFragment.viewModel.changeRefreshStatus(false)
                }
                Unit
            }
            10 -> {
                val authFragment = (serializer as AuthFragment)
                val isVisibleLoadingView = (build as Boolean)

                Logger.log("stateIsShowLoadingView: $isVisibleLoadingView")

                // INVISIBLE keeps the view's layout space while hidden, so surrounding views do
                // not shift as loading toggles.
                authFragment.binding.loadingView.visibility =
                    if (isVisibleLoadingView) View.VISIBLE else View.INVISIBLE
                Unit
            }
            else -> { // polymorphic descriptor: "type" and "value" elements plus annotations
                val delegate = serializer as PolymorphicSerializer<*>
                val builder = build as ClassSerialDescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                // For a base class Animal, the value descriptor is named
                // kotlinx.serialization.Polymorphic<Animal>. A class with no simple name yields
                // Polymorphic<null>.
                builder.element(
                    "value",
                    buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + delegate.baseClass.simpleName.toString() + ">", SerialKind.CONTEXTUAL)
                )
                builder.annotations = delegate.descriptor.annotations
                Unit
            }
        }
}

/**
 * Gives scanLauncher the name that kind 8 uses.
 */
private val NewScanFragment.scannerLauncher get() = scanLauncher
