/*
 * A Parcelable file description where the absolute path and URI string are required, while the
 * names, MIME type, Instant timestamps and size default to null.
 */
package com.elrovel.common.domain.file.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

@Parcelize
data class FilePath(
    val absolutePath:String,
    val uriString:String,
    val fullName:String? = null,
    val nameWithoutExtension:String? = null,
    val mimeType:String? = null,
    val createdDate:Instant? = null,
    val modifiedDate:Instant? = null,
    val accessDated:Instant? = null,
    val fileSize:Long? = null
) : Parcelable
