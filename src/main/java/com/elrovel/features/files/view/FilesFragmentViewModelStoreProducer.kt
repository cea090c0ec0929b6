/*
 * Supplies, as a zero-argument function, the ViewModelProvider.Factory for view models. Each call
 * resolves ownerLazy, which defers creating the owner until a factory is first requested, and then
 * takes the factory from the owner or the fragment.
 */
package com.elrovel.features.files.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class FilesFragmentViewModelStoreProducer(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
): Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner: ViewModelStoreOwner = ownerLazy.value

        // Prefer the owner's own default, otherwise fall back to the fragment's
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
