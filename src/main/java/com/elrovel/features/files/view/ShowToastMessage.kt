/*
 * Shows each emitted message as a short toast.
 */
package com.elrovel.features.files.view

import android.widget.Toast

private fun FilesFragment.showToastMessage(message: String) {
    // requireContext throws if the fragment is not attached.
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

internal fun initObserveToastMessage(fragment: FilesFragment): suspend (String) -> Unit =
    { fragment.showToastMessage(it) }
