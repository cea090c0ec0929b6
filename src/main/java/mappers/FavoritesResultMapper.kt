package mappers

import com.elrovel.features.files.domain.entity.EntityFile
import files.remote.dto.RemoteFileDTO
import files.remote.dto.toEntity
import retrofit2.Response

/** Maps the favorites responses to what the favorites results carry. */
object FavoritesResultMapper {

    /** The favorite files as entities. */
    fun toFavoritesResult(files: List<RemoteFileDTO>): List<EntityFile> = files.map { it.toEntity() }

    /** Adding or removing a favorite carries no payload. */
    fun toUpdateResult(response: Response<Unit>) = Unit
}
