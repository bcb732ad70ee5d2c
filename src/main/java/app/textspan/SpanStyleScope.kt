package app.textspan

/** Configures styling for a span. */
interface SpanStyleScope {
    /** Applies a foreground color. */
    fun setColor(color: Int)

    /**
     * Configures a clickable span.
     *
     * @param underline whether the text is underlined.
     * @param onClick click callback.
     */
    fun setClick(underline: Boolean = true, onClick: (() -> Unit)?)
}
