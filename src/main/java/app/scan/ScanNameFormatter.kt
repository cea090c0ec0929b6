package app.scan

import com.elrovel.common.domain.file.entity.FilePath
import localization.StringLocalizator
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Names a scanned PDF after the scan time, e.g. "Scan 2026-12-15 13_05_10.pdf" (the text around
 * the date comes from the localized scan-name string 2131952039).
 */
class ScanNameFormatter(val stringLocalizator: StringLocalizator) {

    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH_mm_ss")

    fun format(file: FilePath): FilePath {
        val name = stringLocalizator.getString(2131952039, dateFormatter.format(LocalDateTime.now()))
        return file.copy(fullName = "$name.pdf", nameWithoutExtension = name, mimeType = "application/pdf")
    }
}
