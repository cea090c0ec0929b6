/*
 * Reacts to a (list type, adapter) pair by reconfiguring the fragment's recycler view. The public
 * wrapper receives the pair as (ListType, FileTypeAdapter) and swaps it before the body runs. The
 * body passes the list type to the chosen adapter, attaches that adapter, records it in fileType
 * and refreshes the options menu. It then computes a span count and an item width and passes the
 * width in dp to both adapters. Last, it installs a linear or grid layout manager, replaces the
 * item decoration to match, and shows the view.
 */
package com.elrovel.features.files.view

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrovel.R
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.files.view.dto.FileTypeAdapter
import ui.decoration.GridSpacingDecoration
import app.extensions.DimensionUtil
import timber.log.Timber

private suspend fun FilesFragment.observeListTypeAndTypeAdapter(isSelection: Pair<FileTypeAdapter, ListType>) {

    Timber.i("initObserveListTypeAdapter $isSelection")

    val listType = isSelection.second

    val tempAdapterType = isSelection.first

    Timber.i("setAdapter $listType $tempAdapterType")
    binding.recyclerView.apply {

        // Only the adapter about to be attached gets the new list type; the other adapter keeps
        // its earlier value.
        when (tempAdapterType) {
            FileTypeAdapter.Files -> {
                filesAdapter.listType = listType
            }
            FileTypeAdapter.RootFolders -> {
                rootFoldersAdapter.listType = listType
            }
        }
        adapter = when (tempAdapterType) {
            FileTypeAdapter.Files -> filesAdapter
            FileTypeAdapter.RootFolders -> rootFoldersAdapter
        }
        fileType = tempAdapterType
        // The options menu is rebuilt after every emission, because the adapter choice may have
        // changed.
        requireActivity().invalidateOptionsMenu()

        // One span count serves both the GridLayoutManager and the GridSpacingDecoration, so the
        // columns and the spacing always agree.
        val span = DimensionUtil.calculateSpanCount(requireActivity())
        val dimens = DimensionUtil.calculateItemWidth(
            binding.recyclerView,
            span,
            requireContext().resources.getDimensionPixelSize(R.dimen.grid_spacing),
            requireContext().resources.getDimensionPixelSize(R.dimen.grid_spacing),
            requireContext().resources.getDimensionPixelSize(R.dimen.grid_spacing)
        )
        // The width is converted to dp and truncated, so 120.7 dp becomes 120; both adapters
        // receive this same number.
        filesAdapter.pageSize = DimensionUtil.pxToDp(dimens).toInt()
        rootFoldersAdapter.maxLines = DimensionUtil.pxToDp(dimens).toInt()
        layoutManager = when (listType) {
            ListType.List -> {
                LinearLayoutManager(context)
            }
            ListType.Grid -> {
                GridLayoutManager(context, span)
            }
        }

        when (listType) {
            ListType.Grid -> {
                // Both known decorations are removed before one is added, so repeated emissions
                // never stack spacing on top of spacing.
                if (decorationHelper != null) removeItemDecoration(decorationHelper!!)
                if (searchHelper != null) removeItemDecoration(searchHelper!!)


                val horizontalSpacing =
                    requireContext().resources.getDimensionPixelSize(R.dimen.grid_spacing)
                val verticalSpacing =
                    requireContext().resources.getDimensionPixelSize(R.dimen.grid_vertical_spacing)

                // A new grid decoration is built on each grid emission and kept in searchHelper,
                // so the next emission can remove it.
                searchHelper =
                    GridSpacingDecoration(span, horizontalSpacing, verticalSpacing)

                addItemDecoration(searchHelper!!)
            }
            ListType.List -> {
                setPadding(0, 0, 0, 0)

                if (decorationHelper != null) removeItemDecoration(decorationHelper!!)
                if (searchHelper != null) removeItemDecoration(searchHelper!!)

                // List mode re-adds the existing decorationHelper, which leaves it attached
                // exactly once.
                addItemDecoration(decorationHelper!!)

            }
        }


        // The view becomes visible only after the adapter, layout manager and decoration are in
        // place.
        this.visibility = View.VISIBLE
    }
}

/** The view model emits (list type, adapter); the body takes them the other way round. */
internal fun initObserveListTypeAndTypeAdapter(fragment: FilesFragment): suspend (Pair<ListType, FileTypeAdapter>) -> Unit =
    { fragment.observeListTypeAndTypeAdapter(it.second to it.first) }
