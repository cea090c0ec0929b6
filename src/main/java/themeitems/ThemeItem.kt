package themeitems

/** An app theme offered in a settings list; [mode] is the night mode it applies. */
data class ThemeItem(val title: String, val mode: Int)
