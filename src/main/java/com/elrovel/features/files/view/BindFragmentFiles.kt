/*
 * Builds the files screen's view binding by hand from an already inflated root view, looking up
 * each child by id and wrapping them all in one FragmentFilesBinding. The lookup fails fast on the
 * first missing id, so the root must be the layout that holds every listed view.
 */
package com.elrovel.features.files.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elrovel.R
import com.elrovel.databinding.FragmentFilesBinding

internal fun View.bindFragmentFiles(): FragmentFilesBinding {
    // Fails with the resource name of the first view that is missing from the layout
    fun <T : View> requiredView(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
        ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

    // Views are resolved in argument order, so a layout lacking several ids reports only the first
    // one, and the root cast throws ClassCastException if the view is not a ConstraintLayout.
    return FragmentFilesBinding(
        linearProgress = requiredView<LinearProgressIndicator>(R.id.linearProgress),
        textViewEmpty = requiredView<TextView>(R.id.textViewEmpty),
        groupSearch = requiredView<Group>(R.id.groupSearch),
        recyclerView = requiredView<RecyclerView>(R.id.recyclerView),
        searchCloseBn = requiredView<AppCompatImageButton>(R.id.search_close_bn),
        searchEditText = requiredView<TextInputEditText>(R.id.search_edit_text),
        textInputSearch = requiredView<TextInputLayout>(R.id.text_input_search),
        swipeRefreshLayout = requiredView<SwipeRefreshLayout>(R.id.swipe_refresh_layout),
        textViewSearchHits = requiredView<TextView>(R.id.textViewSearchHits),
        root = this as ConstraintLayout,
    )
}
