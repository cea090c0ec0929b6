/*
 * Gives back the fragment's arguments bundle, or throws IllegalStateException if it is null.
 */
package com.elrovel.features.files.view

import androidx.fragment.app.Fragment

private fun Fragment.navArgsHolder () =
    arguments ?: error("Fragment $this has null arguments")
