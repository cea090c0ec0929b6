package com.elrovel.features.files.data.remote

import app.extensions.toEntityFile
import com.elrovel.features.files.data.remote.dto.RemoteCreatedFileDTO
import com.elrovel.features.files.data.remote.dto.RemoteFilesDTO
import com.elrovel.features.files.data.remote.dto.RemoteIndexDTO
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFiles
import files.remote.dto.RemoteFileDTO
import files.remote.dto.toEntity
import index.FileIndex
import okhttp3.ResponseBody

/** One file of a response as the app's entity. */
internal fun RemoteFileDTO.toDomain(): EntityFile = toEntity()

/** A page of a listing, search or recent call as the app's entity. */
internal fun RemoteFilesDTO.toDomain(): EntityFiles = EntityFiles(
    parent = parent?.toEntity(),
    rootPath = rootPath,
    totalRowCount = totalRowCount,
    files = files.map { it.toEntity() }
)

/** A newly created Office document as the app's entity. */
internal fun RemoteCreatedFileDTO.toDomain(): EntityFile = toEntityFile()

/** Position of a file within a folder or search listing. */
internal fun mapIndex(dto: RemoteIndexDTO): FileIndex = FileIndex(dto.index)

/** Position of a file within the recent files. */
internal fun mapIndexInRecent(dto: RemoteIndexDTO): FileIndex = FileIndex(dto.index)

/**
 * The Office URL of a file. The server answers with the URL as the body, either as plain text or
 * as a JSON string; surrounding quotes are dropped.
 */
internal fun mapFileOfficeUrl(body: ResponseBody): String = body.string().trim().removeSurrounding("\"")
