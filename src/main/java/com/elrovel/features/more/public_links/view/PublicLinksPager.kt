/*
 * Builds the paged flow of public links from the share interactor's page source.
 */
package com.elrovel.features.more.public_links.view

import androidx.paging.Pager
import androidx.paging.PagingConfig

/**
 * With page and initial load size 30 and prefetch distance 15, the first load brings items 0–29,
 * and reaching within 15 items of the end loads items 30–59.
 */
internal fun PublicLinksViewModel.publicLinksPager() = Pager(
    PagingConfig(
        pageSize = 30,
        prefetchDistance = 15,
        initialLoadSize = 30
    ),
    pagingSourceFactory = {
        shareInteractor.sharePageSource(sortDirectionState.value, totalRowCountState, errorFlow, initialIndexState).also {
            // The new source is kept so refreshPublicLinks can invalidate it, and the sort
            // direction is read only here, when a source is created.
            pagingSource = it
        }
    }
).flow
