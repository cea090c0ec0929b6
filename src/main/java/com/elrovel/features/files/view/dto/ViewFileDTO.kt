/*
 * Bundles a file's preformatted name, date and size text with its entity.
 */
package com.elrovel.features.files.view.dto

import com.elrovel.features.files.domain.entity.EntityFile

data class ViewFileDTO(
    val name: String,
    val dateTime: String,
    val fileSize: String,
    val entity: EntityFile
)
