package app.serialization.lazy

import A8.a_2
import A8.g_2
import A8.j_2
import A8.n_2
import C8.a0_2
import C8.l0_2
import C8.o0_2
import C8.x_2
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

    /**
     * build is cast per kind as well, so passing the wrong argument type throws
     * ClassCastException.
     */
    override fun invoke(build: Any): Any? =
        when (kind) {
            0 -> { // element description "name: serialName"
                val descriptor = serializer as j_2
                val index = build as Int
                // index must lie within the element range; an element "id" with serial name
                // "kotlin.Int" yields "id: kotlin.Int".
                descriptor.f[index] + ": " + descriptor.g[index].serialName
            }
            1 -> { // copies the annotations into the builder
                val delegate = serializer as x_2
                (build as a_2).b = delegate.c
                Unit
            }
            2 -> { // element description "name: serialName"
                val delegate = serializer as a0_2
                val index = build as Int
                delegate.e[index] + ": " + delegate.getElementDescriptor(index).serialName
            }
            3 -> { // first, second and third elements
                val delegate = serializer as o0_2
                val builder = build as a_2
                a_2.b(builder, "first", delegate.a.descriptor)
                a_2.b(builder, "second", delegate.b.descriptor)
                a_2.b(builder, "third", delegate.c.descriptor)
                Unit
            }
            // Ignores build and returns serializer itself.
            4 -> serializer as y8.b_2
            5 -> {
                val adapter = (serializer as ComputerBackupAdapter)
                val position = build as Int
                // position must be within items.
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

                // Built with no fill-in intent and zero flag mask and values.
                scanFragment.scannerLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
                Unit
            }
            9 -> {
                val filesFragment = (serializer as FilesFragment)

                build as CombinedLoadStates

                Logger.log("addLoadStateListener state.refresh: ${build.refresh}")

                // The refresh status is left untouched only while the refresh state is Loading.
                if (build.refresh != LoadState.Loading) {
                    filesFragment.viewModel.changeRefreshStatus(false)
                }
                Unit
            }
            10 -> {
                val authFragment = (serializer as AuthFragment)
                val isVisibleLoadingView = (build as Boolean)

                Logger.log("stateIsShowLoadingView: $isVisibleLoadingView")

                // INVISIBLE keeps the view's layout space, so surrounding views do not shift when
                // loading toggles.
                authFragment.binding.loadingView.visibility =
                    if (isVisibleLoadingView) View.VISIBLE else View.INVISIBLE
                Unit
            }
            else -> { // polymorphic descriptor: "type" and "value" elements plus annotations
                val delegate = serializer as y8.d_2
                val builder = build as a_2
                // Reached for kind 11 and any kind outside 0..10.
                a_2.b(builder, "type", l0_2.b)
                // For base class Shape the value element is named
                // "kotlinx.serialization.Polymorphic<Shape>"; a class without a simple name gives
                // "kotlinx.serialization.Polymorphic<null>".
                a_2.b(
                    builder,
                    "value",
                    M8.d_2.d("kotlinx.serialization.Polymorphic<" + delegate.a.simpleName.toString() + ">", n_2.a, arrayOf<g_2>())
                )
                builder.b = delegate.b
                Unit
            }
        }
}
