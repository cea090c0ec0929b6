/*
 * Holds a favorite's display strings together with the entity that supplies its flags and icons.
 */
package com.elrovel.features.favorites.view.dto

import com.elrovel.features.files.domain.entity.EntityFile

data class ViewFavoritesDTO(
    val name: String,
    val dateTime: String,
    val fileSize: String,
    val entity: EntityFile
)
