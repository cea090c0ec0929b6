/*
 * Serializable shape of one remote file record; permission, md5, path, parentId and createdById
 * are nullable and default to null, so the other fields must be present when decoded.
 */
package files.remote.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class RemoteFileDTO(
    val versions: Int,
    val permission: Int? = null,
    val md5: String? = null,
    val path: String? = null,
    val parentId: String? = null,
    val createdById: String? = null,
    val id: String,
    val name: String,
    val size: Long,
    val created: Instant,
    val modified: Instant,
    val uploaded: Instant,
    val accessed: Instant,
    val flags: Int,
    val ownerId: String,
)
