package com.elrovel.features.files.view

import fragment.DialogFragmentBase

/**
 * Fails with IllegalStateException naming the fragment if arguments are null.
 */
private fun DialogFragmentBase.navArgsHolder () =
    arguments ?: error("Fragment $this has null arguments")
