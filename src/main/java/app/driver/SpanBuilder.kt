package app.driver

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece: append adds a piece, color and span style the piece
 * appended last, build puts the text into the view, where clickable spans take taps.
 */
class SpanBuilder private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanBuilder {
        start = builder.length
        builder.append(text)
        return this
    }

    fun color(color: Int): SpanBuilder = span(ForegroundColorSpan(color))

    fun span(what: Any): SpanBuilder {
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build() {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = builder
    }

    companion object {
        @JvmStatic
        fun into(textView: TextView) = SpanBuilder(textView)
    }
}
