/*
 * Sorts files with a SortComparator built from 0 and a SortDirectionCompare for the given
 * direction, logging the direction first.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import comparators.SortDirectionCompare
import logging.Logger3 as Logger
import sorting.SortComparator

public fun rootFolders(files: List<EntityFile>, sortDirection: EntityFileSortDirection?): List<EntityFile> {
    Logger.e("rootFolders sort, sortDirectionValue:$sortDirection")
    // sortedWith leaves the input untouched and keeps equal elements in their original order.
    return files.sortedWith(comparator = SortComparator(0, SortDirectionCompare(2, sortDirection)))
}
