/*
 * Kotlin binding for fragment_files whose lookups live in an extension function elsewhere, unlike
 * the Java bindings. The constructor is public and takes the views and then the root, so any
 * caller holding the views can build one directly. Code calling the Java bindings can call bind
 * the same way, through the static method on the class.
 */
package com.elrovel.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.elrovel.features.files.view.bindFragmentFiles
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding for res/layout/fragment_files.xml. The views are looked up by
 * [bindFragmentFiles], which names the first missing one.
 */
class FragmentFilesBinding(
    val linearProgress: LinearProgressIndicator,
    val textViewEmpty: TextView,
    val groupSearch: Group,
    val recyclerView: RecyclerView,
    val searchCloseBn: AppCompatImageButton,
    val searchEditText: TextInputEditText,
    val textInputSearch: TextInputLayout,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val textViewSearchHits: TextView,
    private val root: ConstraintLayout,
) : ViewBinding {

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = root

    companion object {
        /**
         * Makes bind a static method of FragmentFilesBinding for Java callers, so
         * FragmentFilesBinding.bind(view) works there as it does for the Java bindings.
         */
        @JvmStatic
        fun bind(view: View): FragmentFilesBinding = view.bindFragmentFiles()
    }
}
