/*
 * Records the style choices made inside an appendText block. Each setter stores a value and raises
 * a matching flag, and SpanTextBuilder reads the flags to decide which spans to add. Values that
 * are never set keep their defaults, such as black text and size 1.
 */
package app.textspan

import android.graphics.Color
import android.graphics.Typeface

/** Holds styling configuration for text spans. */
class SpanStyle : SpanStyleScope {
    /**
     * The click span also uses this color, so a click set without setColor draws black text.
     */
    private var foregroundColor: Int = Color.BLACK
    private var foregroundSet = false
    private var backgroundColor: Int = Color.TRANSPARENT
    private var backgroundSet = false
    private var underline = false
    private var clickSet = false
    private var onClick: (() -> Unit)? = null
    private var relativeSize: Float = 1f
    private var sizeSet = false
    private var strikethroughSet = false
    private var typeface: Typeface = Typeface.DEFAULT
    private var typefaceSet = false

    override fun setColor(color: Int) {
        foregroundColor = color
        foregroundSet = true
    }

    /**
     * A second call replaces the earlier underline choice and callback.
     */
    override fun setClick(underline: Boolean, onClick: (() -> Unit)?) {
        this.underline = underline
        this.onClick = onClick
        clickSet = true
    }

    fun hasForeground(): Boolean = foregroundSet

    fun hasBackground(): Boolean = backgroundSet

    fun hasClick(): Boolean = clickSet

    fun isUnderline(): Boolean = underline

    fun getOnClick(): (() -> Unit)? = onClick

    fun hasRelativeSize(): Boolean = sizeSet

    fun hasStrikethrough(): Boolean = strikethroughSet

    fun hasTypeface(): Boolean = typefaceSet

    fun getForegroundColor(): Int = foregroundColor

    fun getBackgroundColor(): Int = backgroundColor

    fun getRelativeSize(): Float = relativeSize

    fun getTypeface(): Typeface = typeface
}
