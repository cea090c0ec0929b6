package com.elrovel.features.selectdestination.view

import android.text.format.Formatter
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.view.dto.ViewFileDTO
import app.extensions.FavoriteFlags
import files.FileHashUtil
import java.io.File
import localization.StringLocalizatorImpl
import org.threeten.bp.ZoneId

internal fun SelectDestinationViewModel.toViewFileDto(file: EntityFile): ViewFileDTO {
    // Names with the favorite flag set are shown as stored; all others go through
    // FileHashUtil.displayName.
    val name = if (FavoriteFlags.isSet(file.flags)) file.name else FileHashUtil.displayName(File(file.name))
    return ViewFileDTO(
        name,
        this.dateFormatter.format(file.modified.atZone(ZoneId.systemDefault())),
        Formatter.formatShortFileSize((this.stringLocalizator as StringLocalizatorImpl).context, file.size),
        file
    )
}

/** Folders keep their name as stored (as in the files list). */
private fun FavoriteFlags.isSet(flags: Int): Boolean = isFolder(flags)

/** The name shown for a file: its name as stored (as in the files list). */
private fun FileHashUtil.displayName(file: File): String = file.name
