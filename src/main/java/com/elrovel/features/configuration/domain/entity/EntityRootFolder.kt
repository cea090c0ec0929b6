/*
 * Immutable Parcelable record of one root folder, with its type, owner, flags and four Instant
 * timestamps.
 */
package com.elrovel.features.configuration.domain.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

/**
 * Parcelize generates the parceling, so every field type, including RootFolderType, must be
 * parcelable.
 */
@Parcelize
data class EntityRootFolder(
    val path: String,
    val rootFolderType: RootFolderType,
    val id: String,
    val name: String,
    val size: Long,

    val created: Instant,

    val modified: Instant,

    val uploaded: Instant,

    val accessed: Instant,

    val flags: Int,
    val ownerId: String
) : Parcelable
