/*
 * Converts a server DTO for a newly created file into an EntityFile, turning its kotlinx.datetime
 * times into threeten Instants through epoch milliseconds.
 */
package app.extensions

import com.elrovel.features.files.data.remote.dto.RemoteCreatedFileDTO
import com.elrovel.features.files.domain.entity.EntityFile
import org.threeten.bp.Instant

/**
 * The DTO supplies no values for the other slots, so they get 0, null or an empty string, and the
 * creation time fills two time slots.
 */
internal fun RemoteCreatedFileDTO.toEntityFile(): EntityFile = EntityFile(
    0,
    null,
    null,
    null,
    parentId,
    null,
    id,
    fileName,
    fileSize,
    Instant.ofEpochMilli(created.epochMillis),
    Instant.ofEpochMilli(modified.epochMillis),
    Instant.ofEpochMilli(created.epochMillis),
    Instant.ofEpochMilli(accessed.epochMillis),
    flags,
    ""
)

/** Milliseconds since the epoch of a server time. */
private val kotlinx.datetime.Instant.epochMillis: Long
    get() = toEpochMilliseconds()
