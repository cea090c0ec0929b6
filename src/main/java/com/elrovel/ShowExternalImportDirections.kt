/*
 * Navigation directions for the external-import destination, carrying an array of strings and a
 * flag that defaults to true. equals, hashCode and toString are overridden because a data class
 * compares and prints array properties by reference. The arguments Bundle is rebuilt on each read,
 * keyed by the property names.
 */
package com.elrovel

import android.os.Bundle
import androidx.navigation.NavDirections

data class ShowExternalImportDirections(
    val files: Array<String>,
    val needExitFromAppIfError: Boolean = true
) : NavDirections {
    override val actionId = R.id.ShowExternalImport

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowExternalImportDirections) return false

        // contentEquals compares element by element, so two instances holding different arrays
        // with the same strings in the same order are equal.
        if (!files.contentEquals(other.files)) return false
        return needExitFromAppIfError == other.needExitFromAppIfError
    }

    override fun hashCode(): Int {
        // Mixes the array's content hash with the flag, so equal instances get equal hashes.
        var result = files.contentHashCode()
        result = 31 * result + needExitFromAppIfError.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShowExternalImport(files=${files.contentToString()}, needExitFromAppIfError=$needExitFromAppIfError)"
    }

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putStringArray("files", this.files)
            result.putBoolean("needExitFromAppIfError", this.needExitFromAppIfError)
            return result
        }

}
