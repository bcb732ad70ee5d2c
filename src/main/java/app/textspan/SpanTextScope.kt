package app.textspan

/** Builds styled text content. */
interface SpanTextScope {
    /**
     * Appends text with optional styling.
     *
     * @param text content to append.
     * @param init style configuration block.
     */
    fun appendText(text: String, init: (SpanStyleScope.() -> Unit)?)
}
