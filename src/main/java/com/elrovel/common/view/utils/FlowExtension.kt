package com.elrovel.common.view.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * This returns at once; collection runs while the lifecycle is at least started, and each new
 * value cancels the previous action.
 */
fun <T> Flow<T>.observeWithLifecycle(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectLatest(action)
        }
    }

/**
 * The view lifecycle owner is only available while the fragment has a view, otherwise this throws.
 */
fun <T> Flow<T>.observeWithLifecycle(fragment: Fragment, action: suspend (T) -> Unit): Job =
    observeWithLifecycle(fragment.viewLifecycleOwner, action)

/**
 * Call form with the flow first; collects while the given owner is at least started.
 */
@JvmName("observeFlowWithLifecycle")
fun <T> observeWithLifecycle(flow: Flow<T>, lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    flow.observeWithLifecycle(lifecycleOwner, action)

/**
 * Call form used inside a fragment or activity before it has a view: collects while this owner's
 * own lifecycle is at least started.
 */
fun <T> LifecycleOwner.observeWithLifecycle(flow: Flow<T>, action: suspend (T) -> Unit): Job =
    flow.observeWithLifecycle(this, action)
