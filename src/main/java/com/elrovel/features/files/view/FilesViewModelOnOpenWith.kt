/*
 * Checks whether another app can open a file. It reuses the file's existing local URI or asks for
 * a new one, then queries the package manager for activities that can view that URI with the
 * guessed MIME type. The single result clears progress and then opens the download dialog, the
 * permission dialog or an error dialog.
 */
package com.elrovel.features.files.view

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import text.Strings

@Suppress("FunctionName")
internal suspend fun FilesViewModel.onOpenWith(file: EntityFile) {
    val mimeType = appServices.guessMimeType(file.name)
    // flatMapLatest drops work for an older value when the repository emits a newer one.
    val uri = downloadFileRepository.getExistUriPathForFile(file.id, file.name)
        .flatMapLatest {
            // No local copy yet: ask for a new path to download to
            if (it == null) {
                downloadFileRepository.provideNewUriPathForFile(file.id, file.name)
            } else {
                flowOf(it)
            }
        }
        .flatMapLatest { path ->
            if (path == null) {
                flowOf(OpenWithResult.NoPath)
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(path.uriString), mimeType)
                val packageManager = packageHelper.context.packageManager
                // With MATCH_ALL the query is not limited to default handlers. An empty list means
                // no installed activity can view this URI.
                val list = packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_ALL
                )
                if (list.size > 0) {
                    flowOf(OpenWithResult.AppFound)
                } else {
                    flowOf(OpenWithResult.NoApp)
                }
            }
        }
    uri.collect {
        globalProgress.emit(false)
        when (it) {
            OpenWithResult.NoPath -> {
                openPermissionDialog()
            }
            OpenWithResult.AppFound -> {
                postNavigation(AppDirections.showDownloadDialog(file, Strings.get("FilesViewModel.OPEN_WITH_FILE_PATH_KEY", currentFolderId, args.resultKeyPostfix)))
            }
            OpenWithResult.NoApp -> {
                showErrorDialog(R.string.openWithHeader, R.string.openWithContent)
            }
        }
    }
}
