package app.extensions

import com.elrovel.features.files.domain.entity.EntityFile
import files.remote.dto.RemoteFileDTO
import files.remote.dto.toEntity

/**
 * Turns the body of a files call into what its result carries; kind names the call: 8 delete
 * (nothing), 23 get file and 24 get file by path (the file).
 */
class ResultMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        23, 24 -> (value as RemoteFileDTO).toEntity()
        else -> Unit
    }

    /** The file a get-file result carries. */
    fun file(value: RemoteFileDTO): EntityFile = value.toEntity()
}
