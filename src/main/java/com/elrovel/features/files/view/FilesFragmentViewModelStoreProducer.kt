package com.elrovel.features.files.view

import a8.a_2
import androidx.lifecycle.a0_2
import androidx.lifecycle.e0
import androidx.lifecycle.l_2
import N7.e_2
import kotlin.jvm.internal.Lambda
import o0.w_2

class FilesFragmentViewModelStoreProducer(
    private val fragment: w_2,
    private val ownerLazy: e_2<e0>
): Lambda<a0_2>(0), a_2<a0_2> {

    override fun invoke(): a0_2 {
        // The lazy owner is read on each invoke, not at construction, so it need not exist
        // earlier.
        val owner: e0 = ownerLazy.value

        // Prefer the owner's own default, otherwise fall back to the fragment's
        return if (owner is l_2) {
            owner.d() ?: fragment.d()
        } else {
            fragment.d()
        }
    }
}
