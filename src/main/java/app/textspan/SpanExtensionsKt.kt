/*
 * Styles text. setStyledText runs a builder block and shows the result in a TextView. Each apply
 * function wraps its receiver in a new SpannableString that carries one span over the given range.
 * The apply functions use range.first as the start index and range.last as the end index, and
 * SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start take the style. SpanTextBuilder calls
 * them in sequence, passing each result on as the next receiver.
 */
package app.textspan

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView

/**
 * Builds styled text for the receiver view.
 *
 * @param init builder block.
 */
fun TextView.setStyledText(init: (SpanTextScope.() -> Unit)) {
    val builder = SpanTextBuilder().apply { init(this) }
    // ClickableSpan regions respond to taps only under a link movement method; without it the
    // click callbacks never fire.
    movementMethod = LinkMovementMethod.getInstance()
    setText(builder.result)
}

/** Applies background color styling to [range]. */
fun CharSequence.applyBackground(range: IntRange, color: Int): CharSequence {
    // For example, range 0..3 on "abc" gives start 0 and end 3, so all three characters get the
    // color; an end past the text length makes setSpan throw.
    return SpannableString(this).apply {
        setSpan(
            BackgroundColorSpan(color),
            range.first,
            range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
}

/** Applies a clickable span style to [range]. */
fun CharSequence.applyClickSpan(
    range: IntRange,
    color: Int,
    underline: Boolean,
    onClick: (() -> Unit)?,
): CharSequence {
    return SpannableString(this).apply {
        setSpan(
            object : ClickableSpan() {
                // With a null onClick the span can still be tapped but does nothing.
                override fun onClick(widget: View) {
                    onClick?.invoke()
                }

                // Sets the paint so the text uses the given color instead of the default link
                // color, with underlining on or off as requested.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = underline
                }
            },
            range.first,
            range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
}

/** Applies foreground color styling to [range]. */
fun CharSequence.applyForeground(range: IntRange, color: Int): CharSequence {
    return SpannableString(this).apply {
        setSpan(
            ForegroundColorSpan(color),
            range.first,
            range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
}

/** Applies typeface styling to [range]. */
fun CharSequence.applyTypeface(
    typeface: Typeface,
    range: IntRange,
): CharSequence {
    return SpannableString(this).apply {
        setSpan(
            TypefaceSpan(typeface),
            range.first,
            range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
}

/** Applies relative size styling to [range]. */
fun CharSequence.applyRelativeSize(
    range: IntRange,
    size: Float,
): CharSequence {
    return SpannableString(this).apply {
        setSpan(
            RelativeSizeSpan(size),
            range.first,
            range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
}

/** Applies strikethrough styling to [range]. */
fun CharSequence.applyStrikethrough(range: IntRange): CharSequence {
    return SpannableString(this).apply {
        setSpan(
            StrikethroughSpan(),
            range.first,
            range.last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
}
