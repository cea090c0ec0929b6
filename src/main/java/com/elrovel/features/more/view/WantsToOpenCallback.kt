/*
 * Adapts a MoreItem click into a call to the fragment view model's wantsToOpen.
 */
package com.elrovel.features.more.view

import model.MoreItem

class WantsToOpenCallback(
    val fragment: MoreFragment
) : Function1<MoreItem, Unit> {

    override fun invoke(item: MoreItem) {
        val viewModel = fragment.viewModel

        viewModel.wantsToOpen(item)
    }

}
