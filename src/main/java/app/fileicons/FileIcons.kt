/*
 * Maps a file path to a category by its lower-cased extension, then to a tint colour and an icon
 * drawable. getFileCategory is the one classifier, and both getFileColor and createFileIcon call
 * it, so adding an extension there changes colour and icon together. Most categories become tinted
 * FontAwesome glyphs built through IconicsDrawable, while PRESENTATION and SPREADSHEET_OPEN are
 * drawn from vector drawable resources instead. createFolderIcon and createWarningIcon build fixed
 * glyphs in the gray colour without looking at any path.
 */
package app.fileicons

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import compat.ColorResolver
import androidx.core.content.ContextCompat as Drawables
import app.extensions.setIconColor
import app.extensions.setIconSizeDp
import files.FileHashUtil
import com.elrovel.R
import java.io.File
import java.util.Locale

/**
 * Builds the folder glyph tinted with the gray colour resource; iconSize is treated as dp here,
 * since it goes to setIconSizeDp.
 */
fun createFolderIcon(context: Context, iconSize: Int): com.mikepenz.iconics.IconicsDrawable {
    val iconColor = ColorResolver.resolveColor(context, R.color.bg_dent_colorGray)
    val drawable = com.mikepenz.iconics.IconicsDrawable(context, FontAwesome.Icon.faw_folder1).apply {
        // With invalidation off, the colour and size setters below do not each trigger a redraw;
        // turning it back on and invalidating afterwards applies both changes together.
        invalidationEnabled = false
        invalidateSelf()
        setIconColor(iconColor)
        setIconSizeDp(iconSize)
        invalidationEnabled = true
        invalidateSelf()
        invalidateSelf()
    }
    return drawable
}

/**
 * Same construction as createFolderIcon, with the warning triangle glyph; there is no path to
 * classify, so the colour is always the gray resource.
 */
fun createWarningIcon(context: Context, iconSize: Int): com.mikepenz.iconics.IconicsDrawable {
    val iconColor = ColorResolver.resolveColor(context, R.color.bg_dent_colorGray)
    val drawable = com.mikepenz.iconics.IconicsDrawable(context, FontAwesome.Icon.faw_exclamation_triangle).apply {
        invalidationEnabled = false
        invalidateSelf()
        setIconColor(iconColor)
        setIconSizeDp(iconSize)
        invalidationEnabled = true
        invalidateSelf()
        invalidateSelf()
    }
    return drawable
}


/**
 * Chooses between two ways of drawing: a tinted vector resource for SPREADSHEET_OPEN and
 * PRESENTATION, or a FontAwesome glyph for every other category. The colour comes from
 * getFileColor, so for "deck.KEY" the extension lowercases to "key", the category is PRESENTATION,
 * and the ic_file_ppt vector is tinted with the presentation colour.
 */
fun createFileIcon(iconSize: Int, context: Context, path: String): Drawable {
    val iconColor = getFileColor(context, path)
    val category = getFileCategory(path)
    if (category == FileCategory.SPREADSHEET_OPEN) {
        // The cast requires the resource to inflate to a VectorDrawable. Here iconSize sets the
        // bounds directly in pixels, whereas the glyph path below passes it to setIconSizeDp.
        return (Drawables.getDrawable(context, R.drawable.ic_folder_icon) as VectorDrawable).apply {
            setBounds(0, 0, iconSize, iconSize)
            this.setTint(iconColor)
        }
    } else if (getFileCategory(path) == FileCategory.PRESENTATION) {
        return (Drawables.getDrawable(context, R.drawable.ic_file_ppt) as VectorDrawable).apply {
            setBounds(0, 0, iconSize, iconSize)
            this.setTint(iconColor)
        }
    } else {
        // Both earlier branches have already returned for PRESENTATION and SPREADSHEET_OPEN, so
        // the two throwing arms below are not reached; they keep this when exhaustive over the
        // enum, which Kotlin requires because its value is used. A new FileCategory value must get
        // an arm here.
        val icon = when (getFileCategory(path)) {
            FileCategory.AUDIO -> FontAwesome.Icon.faw_file_audio1
            FileCategory.CODE -> FontAwesome.Icon.faw_file_code1
            FileCategory.TEXT -> FontAwesome.Icon.faw_file_alt1
            FileCategory.SPREADSHEET -> FontAwesome.Icon.faw_file_excel1
            FileCategory.SYSTEM -> FontAwesome.Icon.faw_cogs
            FileCategory.ARCHIVE -> FontAwesome.Icon.faw_file_archive1
            FileCategory.IMAGE -> FontAwesome.Icon.faw_file_image1
            FileCategory.OTHER -> FontAwesome.Icon.faw_file1
            FileCategory.PDF -> FontAwesome.Icon.faw_file_pdf1
            FileCategory.POWERPOINT -> FontAwesome.Icon.faw_file_powerpoint1
            FileCategory.VIDEO -> FontAwesome.Icon.faw_file_video1
            FileCategory.DOCUMENT -> FontAwesome.Icon.faw_file_word1
            // These two are drawn with the vector drawables above
            FileCategory.PRESENTATION -> throw IllegalArgumentException()
            FileCategory.SPREADSHEET_OPEN -> throw IllegalArgumentException()
        }
        // Built the same way as the folder icon, using the glyph and colour chosen for this path's
        // category.
        val drawable = com.mikepenz.iconics.IconicsDrawable(context, icon).apply {
            invalidationEnabled = false
            invalidateSelf()
            setIconColor(iconColor)
            setIconSizeDp(iconSize)
            invalidationEnabled = true
            invalidateSelf()
            invalidateSelf()
        }
        return drawable
    }
}

/**
 * Resolves the tint for a path's category. Seven categories have their own colour resource; CODE,
 * AUDIO, VIDEO, IMAGE, ARCHIVE, SYSTEM and OTHER all fall to the gray default. For example, an
 * extension of "DOCX" lowercases to "docx", maps to DOCUMENT and gets the Word colour.
 */
fun getFileColor(context: Context, path: String): Int {
    val category = getFileCategory(path)

    return when (category) {
        FileCategory.DOCUMENT -> {
            ColorResolver.resolveColor(context, R.color.bg_dent_colorWord)
        }

        // PRESENTATION and POWERPOINT resolve to different colour resources, so "slides.odp" and
        // "slides.pptx" are tinted differently even though both are slide formats.
        FileCategory.PRESENTATION -> {
            ColorResolver.resolveColor(context, R.color.bg_dent_colorPresentation)
        }

        FileCategory.SPREADSHEET -> {
            ColorResolver.resolveColor(context, R.color.bg_dent_colorExcel)
        }

        FileCategory.PDF -> {
            ColorResolver.resolveColor(context, R.color.bg_dent_colorPdf)
        }

        FileCategory.TEXT -> {
            ColorResolver.resolveColor(context, R.color.bg_dent_colorTxt)
        }

        FileCategory.POWERPOINT -> {
            ColorResolver.resolveColor(context, R.color.bg_dent_colorPowerPoint)
        }

        FileCategory.SPREADSHEET_OPEN -> {
            ColorResolver.resolveColor(context, R.color.bg_dent_colorOpenOffice)
        }

        else -> {
            ColorResolver.resolveColor(context, (R.color.bg_dent_colorGray))
        }
    }
}

/**
 * Classifies a path by its extension alone. Any extension missing from the table, such as "svg" or
 * "webp", returns OTHER, which gives the plain file glyph and the gray colour.
 */
fun getFileCategory(path: String): FileCategory {
    val file = File(path)
    // Lowercasing with Locale.ROOT makes the match case-insensitive regardless of the device
    // language, so an extension of "JPG" becomes "jpg" and maps to IMAGE. A locale-sensitive
    // lowercase could turn a capital I, as in "TIF", into a different letter under a Turkish
    // locale and miss the table.
    val extension = FileHashUtil.getExtension(file).lowercase(Locale.ROOT)

    // Each extension appears once, so the order of arms does not matter. A new extension must be
    // added here and, if it needs its own colour or icon, its category must also be handled in
    // getFileColor and createFileIcon.
    return when (extension) {
        "doc", "docx" -> FileCategory.DOCUMENT
        "xls", "xlsx" -> FileCategory.SPREADSHEET
        "ppt", "pptx" -> FileCategory.POWERPOINT
        "odt" -> FileCategory.TEXT
        "pages" -> FileCategory.TEXT
        "numbers" -> FileCategory.SPREADSHEET_OPEN
        "key" -> FileCategory.PRESENTATION
        "odp" -> FileCategory.PRESENTATION
        "ods" -> FileCategory.SPREADSHEET_OPEN
        "pdf" -> FileCategory.PDF
        "txt" -> FileCategory.TEXT
        "swift" -> FileCategory.CODE
        "js" -> FileCategory.CODE
        "css" -> FileCategory.CODE
        "git" -> FileCategory.CODE
        "config" -> FileCategory.CODE
        "py" -> FileCategory.CODE
        "cpp" -> FileCategory.CODE
        "cs" -> FileCategory.CODE
        "bat" -> FileCategory.SYSTEM
        "cmd" -> FileCategory.SYSTEM
        "sh" -> FileCategory.SYSTEM
        "dll" -> FileCategory.SYSTEM
        "exe" -> FileCategory.SYSTEM
        "msi" -> FileCategory.SYSTEM
        "app" -> FileCategory.SYSTEM
        "deb" -> FileCategory.SYSTEM
        "pl" -> FileCategory.SYSTEM
        "prg" -> FileCategory.SYSTEM
        "vr" -> FileCategory.SYSTEM
        "jar" -> FileCategory.SYSTEM
        "apk" -> FileCategory.SYSTEM
        "scr" -> FileCategory.SYSTEM
        "zip" -> FileCategory.ARCHIVE
        "zipx" -> FileCategory.ARCHIVE
        "rar" -> FileCategory.ARCHIVE
        "tar" -> FileCategory.ARCHIVE
        "gz" -> FileCategory.ARCHIVE
        "dmg" -> FileCategory.ARCHIVE
        "iso" -> FileCategory.ARCHIVE
        "mkv" -> FileCategory.VIDEO
        "mov" -> FileCategory.VIDEO
        "mp4" -> FileCategory.VIDEO
        "wmv" -> FileCategory.VIDEO
        "flv" -> FileCategory.VIDEO
        "avi" -> FileCategory.VIDEO
        "vid" -> FileCategory.VIDEO
        "mk3d" -> FileCategory.VIDEO
        "movie" -> FileCategory.VIDEO
        "divx" -> FileCategory.VIDEO
        "webm" -> FileCategory.VIDEO
        "3ga" -> FileCategory.AUDIO
        "m4v" -> FileCategory.VIDEO
        "h264" -> FileCategory.VIDEO
        "gifv" -> FileCategory.VIDEO
        "swf" -> FileCategory.VIDEO
        "264" -> FileCategory.VIDEO
        "vp6" -> FileCategory.VIDEO
        "rv" -> FileCategory.VIDEO
        "3gp" -> FileCategory.VIDEO
        "oggv" -> FileCategory.VIDEO
        "mpg" -> FileCategory.VIDEO
        "mpeg" -> FileCategory.VIDEO
        "m4a" -> FileCategory.AUDIO
        "mp3" -> FileCategory.AUDIO
        "aac" -> FileCategory.AUDIO
        "flac" -> FileCategory.AUDIO
        "ogg" -> FileCategory.AUDIO
        "wma" -> FileCategory.AUDIO
        "amz" -> FileCategory.AUDIO
        "ac3" -> FileCategory.AUDIO
        "midi" -> FileCategory.AUDIO
        "mid" -> FileCategory.AUDIO
        "aiff" -> FileCategory.AUDIO
        "aif" -> FileCategory.AUDIO
        "au" -> FileCategory.AUDIO
        "aa" -> FileCategory.AUDIO
        "pcm" -> FileCategory.AUDIO
        "asx" -> FileCategory.AUDIO
        "xwa" -> FileCategory.AUDIO
        "aax" -> FileCategory.AUDIO
        "fla" -> FileCategory.AUDIO
        "avr" -> FileCategory.AUDIO
        "m3u" -> FileCategory.AUDIO
        "rma" -> FileCategory.AUDIO
        "waw" -> FileCategory.AUDIO
        "mka" -> FileCategory.AUDIO
        "ra" -> FileCategory.AUDIO
        "jpg" -> FileCategory.IMAGE
        "jpeg" -> FileCategory.IMAGE
        "png" -> FileCategory.IMAGE
        "gif" -> FileCategory.IMAGE
        "psd" -> FileCategory.IMAGE
        "raw" -> FileCategory.IMAGE
        "bmp" -> FileCategory.IMAGE
        "raf" -> FileCategory.IMAGE
        "tif" -> FileCategory.IMAGE
        "orf" -> FileCategory.IMAGE
        "arw" -> FileCategory.IMAGE
        "cr2" -> FileCategory.IMAGE
        "cr3" -> FileCategory.IMAGE
        "nef" -> FileCategory.IMAGE
        "dng" -> FileCategory.IMAGE
        "srw" -> FileCategory.IMAGE
        "mrw" -> FileCategory.IMAGE
        "heic" -> FileCategory.IMAGE
        else -> FileCategory.OTHER
    }
}
