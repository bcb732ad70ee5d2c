/*
 * List head that also serves as a state: it always reports active and returns itself as its list.
 */
package coroutine

import coroutine.internal.LinkedListHead
import coroutine.internal.LinkedListNode

internal class ListNode() : LinkedListHead(), MapRequest   {

    override val isActive: Boolean get() = true
    override val list: ListNode get() = this

    @PublishedApi
    internal fun dumpList(
        label: String
    ):String {
        val sb = StringBuilder()
        sb.append("List{").append(label).append("}[")
        var first = true
        // Walks from the head's next node until it reaches the head again, printing only ListItem
        // nodes with commas between them. For example, two items a and b give "List{Active}[a,
        // b]".
        var node: LinkedListNode = next as LinkedListNode
        while (node != this) {
            if (node is ListItem) {
                if (first) first = false
                else sb.append(", ")
                sb.append(node)
            }
            node = node.nextNode
        }
        sb.append("]")
        return sb.toString()
    }

    /**
     * The list contents are printed only in debug mode; otherwise the inherited toString is used.
     */
    override fun toString(): String = if (DebugMode.isDebug()) dumpList("Active") else super.toString()
}
