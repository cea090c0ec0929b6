/*
 * Returns the dialog fragment itself as its own view-model owner.
 */
package com.elrovel.features.files.view

import fragment.DialogFragmentBase

private fun DialogFragmentBase.viewModelOwner() = this
