package text

/** Builds fragment-result keys. */
object Strings {
    /**
     * The parts joined with nothing between them, a null part written as "null": the same text as
     * the string template "$base$folderId$postfix" the listeners are registered under.
     */
    fun get(vararg parts: Any?): String = parts.joinToString(separator = "") { it.toString() }
}
