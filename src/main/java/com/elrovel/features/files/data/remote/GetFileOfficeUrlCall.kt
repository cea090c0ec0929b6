/*
 * Asks the API service for a file's office URL, passing the edit flag through.
 */
package com.elrovel.features.files.data.remote

internal suspend fun FilesRemoteSource.getFileOfficeUrlCall(
    fileId: String,
    allowEdit: Boolean,
) = apiService.getFileOfficeUrl(fileId, allowEdit)
