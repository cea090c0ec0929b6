package com.elrovel.common.view.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import l8.e_2

/**
 * This returns at once; collection runs while the lifecycle is at least started, and each new
 * value cancels the previous action.
 */
suspend fun <T> e_2<T>.observeWithLifecycle(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit) {
    lifecycleOwner.lifecycle.coroutineScope.launch {
        flowWithLifecycle(lifecycleOwner.lifecycle).collectLatest(action)
    }
}

/**
 * The view lifecycle owner is only available while the fragment has a view, otherwise this throws.
 */
suspend fun <T> e_2<T>.observeWithLifecycle(fragment: Fragment, action: suspend (T) -> Unit) {
    fragment.viewLifecycleOwner.lifecycle.coroutineScope.launch {
        flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle).collectLatest(action)
    }
}
