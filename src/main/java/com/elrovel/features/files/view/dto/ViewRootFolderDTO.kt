/*
 * Pairs a root folder's display name and date text with its entity.
 */
package com.elrovel.features.files.view.dto

import com.elrovel.features.configuration.domain.entity.EntityRootFolder

data class ViewRootFolderDTO(
    val name: String,
    val dateTime: String,
    val entity: EntityRootFolder
)
