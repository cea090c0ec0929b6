package files

import java.io.File

/** File-name helpers shared by the file lists and the file repositories. */
object FileHashUtil {
    /** The text after the last '.', or "" when the name has none. */
    fun getExtension(file: File): String = file.extension
}
