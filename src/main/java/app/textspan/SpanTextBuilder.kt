/*
 * Builds styled text. Each appendText call makes a fresh SpanStyle from its block, wraps the text
 * in one span for each flag that is set, and appends the styled piece. The result property exposes
 * the accumulated text.
 */
package app.textspan

import android.text.SpannableStringBuilder

/** Default [SpanTextScope] implementation. */
class SpanTextBuilder : SpanTextScope {
    private val builder = SpannableStringBuilder()

    override fun appendText(text: String, init: (SpanStyleScope.() -> Unit)?) {
        val style = SpanStyle().apply { init?.invoke(this) }
        // Each apply call returns a new SpannableString that copies the earlier spans, so the
        // spans stack; every span covers 0..text.length, which is the whole string.
        var spanned: CharSequence = text
        if (style.hasForeground()) {
            spanned = spanned.applyForeground(0..text.length, style.getForegroundColor())
        }
        if (style.hasBackground()) {
            spanned = spanned.applyBackground(0..text.length, style.getBackgroundColor())
        }
        if (style.hasRelativeSize()) {
            spanned =
                spanned.applyRelativeSize(0..text.length, style.getRelativeSize())
        }
        if (style.hasClick()) {
            spanned = spanned.applyClickSpan(
                0..text.length,
                style.getForegroundColor(),
                style.isUnderline(),
                style.getOnClick(),
            )
        }
        if (style.hasTypeface()) {
            spanned =
                spanned.applyTypeface(style.getTypeface(), 0..text.length)
        }
        if (style.hasStrikethrough()) {
            spanned = spanned.applyStrikethrough(0..text.length)
        }
        builder.append(spanned)
    }

    /**
     * Returns the live builder, so later appends also change text that was already handed out.
     */
    val result: SpannableStringBuilder
        get() = builder
}
