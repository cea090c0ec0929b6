package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the headless share-to-app import screen (global action ShowExternalImport): the
 * shared content uris and whether an error closes the app.
 */
data class ExternalImportArgs(
    val files: Array<String>,
    val needExitFromAppIfError: Boolean = true,
) : NavArgs {

    /** The shared uris to copy. */
    val filesToImport: Array<String> get() = files

    /** True when confirming an error should close the app. */
    val closeOnError: Boolean get() = needExitFromAppIfError

    fun toBundle(): Bundle = Bundle().apply {
        putStringArray("files", files)
        putBoolean("needExitFromAppIfError", needExitFromAppIfError)
    }

    override fun equals(other: Any?): Boolean =
        other is ExternalImportArgs && files.contentEquals(other.files) && needExitFromAppIfError == other.needExitFromAppIfError

    override fun hashCode(): Int = 31 * files.contentHashCode() + needExitFromAppIfError.hashCode()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExternalImportArgs {
            bundle.classLoader = ExternalImportArgs::class.java.classLoader
            val files = bundle.getStringArray("files")
                ?: throw IllegalArgumentException("Required argument \"files\" is missing and does not have an android:defaultValue")
            val needExit = if (bundle.containsKey("needExitFromAppIfError")) bundle.getBoolean("needExitFromAppIfError") else true
            return ExternalImportArgs(files, needExit)
        }
    }
}
