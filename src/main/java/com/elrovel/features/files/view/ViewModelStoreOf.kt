/*
 * Forces the lazy owner and returns its ViewModelStore.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Return the `viewModelStore` of [storeOwner].
 */
private fun viewModelStoreOf(storeOwner: Lazy<ViewModelStoreOwner>): ViewModelStore {
    (storeOwner.value as ViewModelStoreOwner).also {
        // Reading value creates the owner on first use.
        return it.viewModelStore
    }
}
