package move

/**
 * How the server treats a move; value is sent as MoveFileRequestDTO.mode.
 */
enum class MoveFileOptions(val value: Int) {
    /** Move into the given folder under the given name. */
    DEFAULT(0),

    /** Rename in place. */
    RENAME(1),
}
