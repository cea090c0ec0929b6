/*
 * Forwards each call unchanged to the top-level function of the same name in this package.
 */
package app.fileicons

import android.content.Context
import android.graphics.drawable.Drawable
import com.mikepenz.iconics.IconicsDrawable

/** The icon helpers of FileIcons.kt under the names and parameter names the callers use. */
object FileIcons {
    /**
     * The package-qualified call is needed because an unqualified call here would resolve to this
     * member and recurse.
     */
    fun createFolderIcon(context: Context, size: Int): IconicsDrawable =
        app.fileicons.createFolderIcon(context, size)

    fun createWarningIcon(context: Context, size: Int): IconicsDrawable =
        app.fileicons.createWarningIcon(context, size)

    /**
     * Unlike the folder and warning icons, this function takes size before context.
     */
    fun createFileIcon(size: Int, context: Context, fileKey: String): Drawable =
        app.fileicons.createFileIcon(size, context, fileKey)

    fun getFileColor(context: Context, path: String): Int = app.fileicons.getFileColor(context, path)

    fun getFileCategory(path: String): FileCategory = app.fileicons.getFileCategory(path)
}
