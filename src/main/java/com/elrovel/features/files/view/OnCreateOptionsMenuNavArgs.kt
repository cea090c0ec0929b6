package com.elrovel.features.files.view

import fragment.DialogFragmentBase

/**
 * Throws IllegalStateException when the fragment was created without arguments.
 */
private fun DialogFragmentBase.navArgsHolder () =
    arguments ?: error("Fragment $this has null arguments")
