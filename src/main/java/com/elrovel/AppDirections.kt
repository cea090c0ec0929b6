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
 * Thin wrappers over the generated navigation directions that add defaults and map caller argument
 * names onto the generated ones.
 */
object AppDirections {
    /**
     * The argument names do not line up: `folder` is passed on as `root` and `file` as `folder`.
     * `id` defaults to -1 when the caller gives none.
     */
    fun actionFiles(
        id: Int = -1,
        listType: ListType,
        folder: EntityRootFolder?,
        file: EntityFile? = null,
        title: String,
        subtitle: String?,
    ): NavDirections = NavFilesDirections.ActionFilesFragment(
        id = id,
        listType = listType,
        root = folder,
        folder = file,
        title = title,
        subtitle = subtitle,
    )

    /**
     * Every argument is optional, and they are passed by position in the order folder, file,
     * paths, labels.
     */
    fun actionSelectDestination(
        folder: EntityRootFolder? = null,
        file: EntityFile? = null,
        paths: Array<FilePath>? = null,
        labels: Array<String>? = null,
    ): NavDirections = SelectDestinationDirections.ActionSelectDestinationFragment(folder, file, paths, labels)

    fun showDownloadDialog(
        entityFile: EntityFile,
        title: String?,
    ): NavDirections = DownloadDialogDirections.ShowDownloadDialog(
        entityFile = entityFile,
        title = title,
    )

    /**
     * The arguments are positional, so their order must match the generated constructor. The
     * second slot is always null and the ninth is always false.
     */
    fun showInputDialog(
        title: String?,
        message: String?,
        hint: String?,
        positiveText: String?,
        negativeText: String?,
        neutralText: String?,
        tag: String? = null,
        isCancelable: Boolean = false,
    ): NavDirections = InputDialogDirections.ShowInputDialog(
        title,
        null,
        message,
        hint,
        positiveText,
        negativeText,
        neutralText,
        tag,
        false,
        isCancelable,
    )

    /**
     * `isCancelable` is forwarded under the generated name `cancelable`. When no theme is given, a
     * fixed resource id is used.
     */
    fun showMessageDialog(
        title: String? = null,
        message: String?,
        positiveText: String? = null,
        negativeText: String? = null,
        neutralText: String? = null,
        cancelText: String? = null,
        tag: String? = null,
        isCancelable: Boolean = false,
        // dialog theme style resource
        themeResId: Int = 2132017843,
    ): NavDirections = MessageDialogDirections.ShowMessageDialog(
        title = title,
        message = message,
        positiveText = positiveText,
        negativeText = negativeText,
        neutralText = neutralText,
        cancelText = cancelText,
        tag = tag,
        cancelable = isCancelable,
        themeResId = themeResId,
    )

    fun showScanDocument(
        requestKey: String?,
        resultKey: String?,
    ): NavDirections = ScanDocumentDirections.ShowScanDocument(requestKey, resultKey)

    /**
     * The fourth argument is always true. Either `file` or `share` may be null.
     */
    fun showShare(
        file: EntityFile? = null,
        share: EntityFileShare? = null,
        text: String?,
    ): NavDirections = ShareDirections.ShowShare(
        file,
        share,
        text,
        true,
    )

    fun showSlider(
        file: EntityFile,
        title: String?,
        subtitle: String?,
        direction: EntityFileSortDirection?,
        isForceDownloadContent: Boolean,
    ): NavDirections = SliderDirections.ShowSlider(
        file = file,
        title = title,
        subtitle = subtitle,
        direction = direction,
        isForceDownloadContent = isForceDownloadContent,
    )

    fun showTakePhoto(
        requestKey: String?,
        resultKey: String?,
    ): NavDirections = TakePhotoDirections.ShowTakePhoto(
        requestKey = requestKey,
        resultKey = resultKey,
    )

    /**
     * `parentID` and `files` are required. Both create flags default to false unless the caller
     * asks for them.
     */
    fun showUploadDialog(
        title: String?,
        parentID: String,
        files: Array<FilePath>,
        needCreateFolder: Boolean = false,
        needCreateOriginal: Boolean = false,
        message: String?,
    ): NavDirections = UploadDialogDirections.ShowUploadDialog(
        title = title,
        parentID = parentID,
        files = files,
        needCreateFolder = needCreateFolder,
        needCreateOriginal = needCreateOriginal,
        message = message,
    )

    fun showUploadFile(
        title: String?,
        uploadType: EntityUploadType,
        tag: String?,
    ): NavDirections = UploadFilesDirections.ShowUploadFile(
        title = title,
        uploadType = uploadType,
        tag = tag,
    )

    fun showVideoPlayer(
        file: EntityFile,
    ): NavDirections = VideoPlayerDirections.ShowVideoPlayer(
        file = file,
    )
}
