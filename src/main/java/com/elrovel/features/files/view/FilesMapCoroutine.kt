/*
 * Turns a domain file into a display DTO with its name, its modified time formatted in the
 * device's zone, and a short size string.
 */
package com.elrovel.features.files.view

import android.text.format.Formatter
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.view.dto.ViewFileDTO
import java.io.File
import org.threeten.bp.ZoneId

internal fun FilesViewModel.filesMapCoroutine(file: EntityFile): ViewFileDTO {
    // flagged entries keep their name as is
    val name = if (isFlagSet(file.flags)) file.name else nameOf(File(file.name))
    // modified is moved into the system default zone before formatting, so the shown time follows
    // the device setting.
    val dateStr = dateFormatter.format(file.modified.atZone(ZoneId.systemDefault()))
    // The size text is localized through the context from stringLocalizator.
    val sizeStr = Formatter.formatShortFileSize(stringLocalizator.context, file.size)
    return ViewFileDTO(name, dateStr, sizeStr, file)
}
