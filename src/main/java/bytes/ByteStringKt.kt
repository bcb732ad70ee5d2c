package bytes

import j9.f_2
import j9.i_2

internal val HEX_DIGITS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/** Writes `byteCount` bytes of this byte string, starting at `offset`, to `buffer`.  */
internal fun i_2.commonWrite(buffer: f_2, offset: Int, byteCount: Int) {
    buffer.g(i(), offset, byteCount)
}

/**
 * Accepts both upper and lower case. Any other char throws.
 */
private fun hexDigitToInt(c: Char): Int {
    return when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

/**
 * Returns the index of the UTF-16 char at UTF-8 code point index `i`, or -1 if a malformed
 * sequence, a control character or Java's substitute character comes before it.
 */
private fun ByteArray.utf8CharOffset(i: Int): Int {
    val limit = size
    var byteIndex = 0
    var charIndex = 0
    var codePointIndex = 0

    while (byteIndex < limit) {
        // Bytes are signed, so b0 >= 0 means 0..0x7F, and shr 5 == -2 means the top bits are 110.
        val b0 = this[byteIndex].toInt()
        val codePoint: Int
        when {
            b0 >= 0 -> {
                // 0xxxxxxx
                codePoint = b0
                byteIndex++
            }

            b0 shr 5 == -2 -> {
                // 110xxxxx 10xxxxxx
                if (limit <= byteIndex + 1) {
                    // A truncated or malformed sequence still yields charIndex when it is exactly
                    // the requested code point. Otherwise the result is -1.
                    return if (codePointIndex == i) charIndex else -1
                }
                val b1 = this[byteIndex + 1].toInt()
                if (b1 and 0xc0 != 0x80) return if (codePointIndex == i) charIndex else -1
                // Bytes are sign-extended, and XOR with 0x0f80 clears the 110 and 10 prefix bits.
                // For example, C3 A9 gives 0xE9.
                codePoint = b1 xor 0x0f80 xor (b0 shl 6)
                if (codePoint < 0x80) return if (codePointIndex == i) charIndex else -1 // Reject overlong code points.
                byteIndex += 2
            }

            b0 shr 4 == -2 -> {
                // 1110xxxx 10xxxxxx 10xxxxxx
                if (limit <= byteIndex + 2) {
                    return if (codePointIndex == i) charIndex else -1
                }
                val b1 = this[byteIndex + 1].toInt()
                if (b1 and 0xc0 != 0x80) return if (codePointIndex == i) charIndex else -1
                val b2 = this[byteIndex + 2].toInt()
                if (b2 and 0xc0 != 0x80) return if (codePointIndex == i) charIndex else -1
                codePoint = b2 xor -0x1e080 xor (b1 shl 6) xor (b0 shl 12)
                if (codePoint < 0x800) return if (codePointIndex == i) charIndex else -1 // Reject overlong code points.
                if (codePoint in 0xd800..0xdfff) return if (codePointIndex == i) charIndex else -1 // Reject partial surrogates.
                byteIndex += 3
            }

            b0 shr 3 == -2 -> {
                // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                if (limit <= byteIndex + 3) {
                    return if (codePointIndex == i) charIndex else -1
                }
                val b1 = this[byteIndex + 1].toInt()
                if (b1 and 0xc0 != 0x80) return if (codePointIndex == i) charIndex else -1
                val b2 = this[byteIndex + 2].toInt()
                if (b2 and 0xc0 != 0x80) return if (codePointIndex == i) charIndex else -1
                val b3 = this[byteIndex + 3].toInt()
                if (b3 and 0xc0 != 0x80) return if (codePointIndex == i) charIndex else -1
                codePoint = b3 xor 0x381f80 xor (b2 shl 6) xor (b1 shl 12) xor (b0 shl 18)
                if (codePoint > 0x10ffff) return if (codePointIndex == i) charIndex else -1 // Reject code points larger than the Unicode maximum.
                if (codePoint in 0xd800..0xdfff) return if (codePointIndex == i) charIndex else -1 // Reject partial surrogates.
                if (codePoint < 0x10000) return if (codePointIndex == i) charIndex else -1 // Reject overlong code points.
                byteIndex += 4
            }

            else -> return if (codePointIndex == i) charIndex else -1
        }

        // The index is matched before the control-character check, so a control character at
        // exactly index i still returns its offset.
        if (codePointIndex++ == i) return charIndex
        if (codePoint != '\n'.code && codePoint != '\r'.code &&
            (codePoint in 0..31 || codePoint in 127..159) ||
            codePoint == 0xfffd
        ) {
            return -1 // Reject control characters and Java's substitute character.
        }
        // Code points of 0x10000 and above take a surrogate pair, which is two UTF-16 chars.
        charIndex += if (codePoint < 0x10000) 1 else 2
    }
    // When i is past the last code point, the result is the total UTF-16 length.
    return charIndex
}
