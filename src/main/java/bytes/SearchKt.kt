/*
 * Binary-searches a sorted IntArray and maps the result to a segment index.
 */
package bytes

import j9.x_2

internal fun IntArray.binarySearch(
    element: Int,
    fromIndex: Int = 0,
    toIndex: Int = size
): Int {

    var lowerIndex = fromIndex
    var upperIndex = toIndex - 1
    while (lowerIndex <= upperIndex) {
        // The sum is shifted unsigned, so the midpoint stays correct even when it overflows Int.
        val index = lowerIndex + upperIndex ushr 1
        val midVal = this[index]
        val cmp = when {
            midVal < element -> -1
            midVal > element -> 1
            else -> 0
        }
        when {
            cmp < 0 -> lowerIndex = index + 1
            cmp > 0 -> upperIndex = index - 1
            else -> return index
        }
    }
    return -lowerIndex - 1
}

/**
 * 二分查找，返回包含 pos 的分段下标
 */
internal fun x_2.segment(pos: Int): Int {
    val segmentIndex = D().binarySearch(pos + 1, 0, E().size)
    // A miss returns -(insertion point) - 1; inv() turns it back, so -3 becomes 2.
    return if (segmentIndex >= 0) segmentIndex else segmentIndex.inv()
}
