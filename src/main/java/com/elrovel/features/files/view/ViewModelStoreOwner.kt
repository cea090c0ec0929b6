/*
 * Calls the supplier and casts the result, throwing ClassCastException if it is not a
 * ViewModelStoreOwner.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.ViewModelStoreOwner

private fun viewModelStoreOwner(owner: () -> Any): ViewModelStoreOwner = owner() as ViewModelStoreOwner
