package app.fileicons

/**
 * The family a file belongs to, chosen by its extension in getFileCategory; it picks the file's
 * icon and color.
 */
enum class FileCategory {
    DOCUMENT,
    SPREADSHEET,
    POWERPOINT,
    TEXT,
    SPREADSHEET_OPEN,
    PRESENTATION,
    PDF,
    CODE,
    SYSTEM,
    ARCHIVE,
    VIDEO,
    AUDIO,
    IMAGE,
    OTHER,
}
