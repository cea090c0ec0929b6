/*
 * Serializable request body naming the file to be marked as favorite.
 */
package com.elrovel.features.favorites.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteRequestRemoteDTO(
    val fileId: String,
)
