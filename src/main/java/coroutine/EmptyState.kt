/*
 * State with no handler list whose active flag is fixed at construction; toString prints Active or
 * New to match it.
 */
package coroutine

internal class EmptyState(
    @JvmField val active: Boolean
) : MapRequest {
    override val isActive: Boolean get() = active
    override val list: ListNode? get() = null
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
