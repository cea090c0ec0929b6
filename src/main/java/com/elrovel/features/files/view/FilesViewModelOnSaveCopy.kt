package com.elrovel.features.files.view

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import savecopy.SaveCopyCollector
import savecopy.SaveCopyFailed
import savecopy.SaveCopyPickerAvailable
import savecopy.SaveCopyPickerMissing

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun FilesViewModel.onSaveCopyBody(entityFile: EntityFile) {
    val fileType = appServices.guessMimeType(entityFile.name)
    // With flatMapLatest, a new emission from the lookup cancels the picker check still running for
    // the previous one.
    val flow = downloadFileRepository.getExistUriPathForFile(entityFile.id, entityFile.name).flatMapLatest { filePath ->
        // No local copy yet: ask for the path the download dialog will write to
        if (filePath == null) {
            downloadFileRepository.provideNewUriPathForFile(entityFile.id, entityFile.name)
        } else {
            flowOf(filePath)
        }
    }.flatMapLatest { filePath ->
        saveCopyPathBody(filePath, fileType)
    }
    // This collect suspends until the path lookup and the picker check finish.
    flow.collect(SaveCopyCollector(this, entityFile, 1))
}


private fun FilesViewModel.saveCopyPathBody(filePath: FilePath?, fileType: String) =
    if (filePath == null) {
        flowOf(SaveCopyFailed)
    } else {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(Uri.parse(filePath.uriString), fileType);

        // Check for an activity to respond to the intent.
        val pManager = packageHelper.context.packageManager
        // MATCH_ALL also counts activities that are not marked as default; an empty list means no
        // app can take the save request.
        val acvtivities = pManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)

        if (acvtivities.size > 0) {
            flowOf(SaveCopyPickerAvailable)
        } else {
            flowOf(SaveCopyPickerMissing)
        }
    }
