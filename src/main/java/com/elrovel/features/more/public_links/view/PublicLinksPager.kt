package com.elrovel.features.more.public_links.view

import androidx.paging.l_2
import pagination.PageConfig

internal fun PublicLinksViewModel.publicLinksPager() = l_2(
    PageConfig(
        pageSize = 30,
        prefetchDistance = 15,
        initialLoadSize = 30
    ),
    {
        // Each factory call replaces shareDataSource, so refreshPublicLinks reaches the newest
        // source.
        ShareDataSource(shareInteractor).also {
            shareDataSource = it
        }
    }
).a
