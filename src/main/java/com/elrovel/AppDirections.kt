package com.elrovel

import androidx.navigation.NavDirections
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.share.domain.entity.EntityFileShare
import com.elrovel.features.upload.domain.entity.EntityUploadType

/**
 * Thin wrappers over the navigation directions that add the destinations' default values. The
 * parameters follow the order and names of the destinations' *Args classes.
 */
object AppDirections {
    fun actionFiles(
        initialIndex: Int = -1,
        listType: ListType = ListType.List,
        parentRootFolder: EntityRootFolder? = null,
        parentFolder: EntityFile? = null,
        title: String = "Files",
        resultKeyPostfix: String? = null,
    ): NavDirections = NavFilesDirections(initialIndex, listType, parentRootFolder, parentFolder, title, resultKeyPostfix)

    /**
     * Every argument is optional, and they are passed by position in the order root folder,
     * folder, files, not imported files.
     */
    fun actionSelectDestination(
        parentRootFolder: EntityRootFolder? = null,
        parentFolder: EntityFile? = null,
        files: Array<FilePath>? = null,
        notImportedFiles: Array<String>? = null,
    ): NavDirections = ActionSelectDestinationFragment(parentRootFolder, parentFolder, files, notImportedFiles)

    /**
     * Shared files go to the destination picker as the files still to import.
     */
    fun actionToUpload(list: Array<String>): NavDirections = actionSelectDestination(notImportedFiles = list)

    fun showDownloadDialog(
        entityFile: EntityFile,
        resultKey: String? = null,
    ): NavDirections = DownloadDialogDirections(entityFile, resultKey)

    /**
     * The message slot is unused by the dialog and the result always goes to the parent.
     */
    fun showInputDialog(
        title: String?,
        negativeButton: String? = null,
        positiveButton: String? = null,
        resultKey: String? = null,
        defaultValue: String? = null,
        hint: String? = null,
        param: String? = null,
        setSelectionBeforeExtension: Boolean = false,
    ): NavDirections = InputDialogDirections(
        title,
        null,
        negativeButton,
        positiveButton,
        resultKey,
        defaultValue,
        hint,
        param,
        false,
        setSelectionBeforeExtension,
    )

    /**
     * When no style is given, the dialog theme with the app icon is used.
     */
    fun showMessageDialog(
        title: String? = null,
        message: String? = null,
        negativeButton: String? = null,
        positiveButton: String? = null,
        neutralButton: String? = null,
        resultKey: String? = null,
        param: String? = null,
        forActivity: Boolean = false,
        style: Int = R.style.MaterialAlertDialog_App_icon,
    ): NavDirections = MessageDialogDirections(
        title, message, negativeButton, positiveButton, neutralButton, resultKey, param, forActivity, style,
    )

    fun showScanDocument(
        parentID: String,
        resultKeyPostfix: String? = null,
    ): NavDirections = ScanDocumentDirections(parentID, resultKeyPostfix)

    /**
     * Either `file` or `shareFile` may be null.
     */
    fun showShare(
        file: EntityFile? = null,
        shareFile: EntityFileShare? = null,
        resultKey: String? = null,
        forActivity: Boolean = true,
    ): NavDirections = ShowShare(file, shareFile, resultKey, forActivity)

    fun showSlider(
        file: EntityFile,
        parentFolderId: String? = null,
        searchCriteria: String? = null,
        sortExpression: EntityFileSortDirection? = null,
        isRecent: Boolean = false,
    ): NavDirections = ShowSlider(file, parentFolderId, searchCriteria, sortExpression, isRecent)

    fun showTakePhoto(
        parentID: String,
        resultKeyPostfix: String? = null,
    ): NavDirections = ShowTakePhoto(parentID, resultKeyPostfix)

    /**
     * `title`, `parentID` and `files` are required.
     */
    fun showUploadDialog(
        title: String,
        parentID: String,
        files: Array<FilePath>,
        forActivity: Boolean = false,
        needExitFromAppIfError: Boolean = false,
        resultKey: String? = null,
    ): NavDirections = ShowUploadDialog(title, parentID, files, forActivity, needExitFromAppIfError, resultKey)

    fun showUploadFile(
        parentID: String,
        uploadType: EntityUploadType = EntityUploadType.File,
        resultKeyPostfix: String? = null,
    ): NavDirections = ShowUploadFile(parentID, uploadType, resultKeyPostfix)

    fun showVideoPlayer(
        file: EntityFile,
    ): NavDirections = ShowVideoPlayer(file)
}
