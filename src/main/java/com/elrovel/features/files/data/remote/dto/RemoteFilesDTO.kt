/*
 * Serializable listing of remote file entries with a total row count; parent and rootPath default
 * to null when absent.
 */
package com.elrovel.features.files.data.remote.dto

import files.remote.dto.RemoteFileDTO as RemoteFileDto
import kotlinx.serialization.Serializable

/**
 * totalRowCount and files have no defaults, so decoding fails when either is missing.
 */
@Serializable
data class RemoteFilesDTO(
    val parent: RemoteFileDto? = null,
    val rootPath: String? = null,
    val totalRowCount: Int,
    val files: List<RemoteFileDto>
)
