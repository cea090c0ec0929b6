/*
 * Gets the creation extras from the lazily supplied owner. It falls back to CreationExtras.Empty
 * when the owner has no default factory.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private fun viewModelCreationExtras (storeOwner: Lazy<ViewModelStoreOwner>): CreationExtras = with(storeOwner.value) {
    this as? HasDefaultViewModelProviderFactory
}?.defaultViewModelCreationExtras ?: CreationExtras.Empty
