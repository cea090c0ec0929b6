/*
 * Dispatches one two-argument callback on kind. Three cases handle fragment results, reading the
 * result Bundle from the second argument and acting on target. One case compares two root folder
 * DTOs by the direction held in target. Result cases return Unit because the callback type must
 * return a value.
 */
package app.ui.listeners

import ui.base.put
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.download.view.DownloadDialogFragment
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import com.elrovel.features.main.view.fragment.MainFragment
import com.elrovel.features.selectdestination.view.SelectDestinationFragment

/**
 * Shared two-argument callback; [kind] selects a fragment result handler or the root folder comparator.
 */
class BundleResultListener(val kind: Int, val target: Any?) : (Any?, Any?) -> Any {
    override fun invoke(first: Any?, second: Any?): Any {
        when (kind) {
            0 -> {
                val bundle = second as Bundle
                val fragment = target as DownloadDialogFragment
                val viewModel = fragment.viewModel
                bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
                // Cancels the view model of the download dialog held in target.
                viewModel.cancel()
                return Unit
            }
            1 -> {
                val bundle = second as Bundle
                val fragment = target as SelectDestinationFragment
                val result = bundle.get("ExternalImportViewModel.PARAM_RESULT")
                // Stores the paths only when the value is absent or an array whose component type
                // is FilePath, so a missing key reaches put as null. Any other value is dropped
                // and results is left unchanged.
                if (result == null || result is Array<*> && result.isArrayOf<FilePath>()) {
                    @Suppress("UNCHECKED_CAST")
                    val paths = result as Array<FilePath>?
                    fragment.viewModel.results.put(paths, "ExternalImportViewModel.PARAM_RESULT")
                }
                return Unit
            }
            2 -> {
                val dto = first as ViewRootFolderDTO
                val other = second as ViewRootFolderDTO
                val direction = target as EntityFileSortDirection
                // Descending cases swap the operands. With accessed values 5 and 9,
                // AccessedAscending gives a negative result so the first DTO sorts first, while
                // AccessedDescending compares 9 to 5 and gives a positive one. Any other direction
                // sorts by name ascending.
                return when (direction) {
                    EntityFileSortDirection.AccessedAscending -> dto.entity.accessed.compareTo(other.entity.accessed)
                    EntityFileSortDirection.AccessedDescending -> other.entity.accessed.compareTo(dto.entity.accessed)
                    EntityFileSortDirection.CreatedAscending -> dto.entity.created.compareTo(other.entity.created)
                    EntityFileSortDirection.CreatedDescending -> other.entity.created.compareTo(dto.entity.created)
                    EntityFileSortDirection.FileNameAscending -> dto.entity.name.compareTo(other.entity.name)
                    EntityFileSortDirection.FileNameDescending -> other.entity.name.compareTo(dto.entity.name)
                    EntityFileSortDirection.ModifiedAscending -> dto.entity.modified.compareTo(other.entity.modified)
                    EntityFileSortDirection.ModifiedDescending -> other.entity.modified.compareTo(dto.entity.modified)
                    else -> dto.entity.name.compareTo(other.entity.name)
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, so target must then be a
                // MainFragment.
                val bundle = second as Bundle
                val fragment = target as MainFragment
                if (bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)) {
                    val context = fragment.requireContext()
                    // The write permission is requested only after a positive result, below API
                    // level 30, and only while checkSelfPermission does not return 0, the granted
                    // value.
                    if (Build.VERSION.SDK_INT < 30
                        && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                    ) {
                        fragment.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                }
                return Unit
            }
        }
    }
}
