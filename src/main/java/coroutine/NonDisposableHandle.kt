/*
 * Stateless handle whose dispose does nothing and which has no parent. childCancelled returns
 * false for every cause.
 */
package coroutine

internal object NonDisposableHandle : DisposableHandle, ChildHandle {
    override fun dispose() {}
    override fun childCancelled(cause: Throwable): Boolean = false
    override val parent: Job? get() = null
    override fun toString(): String = "NonDisposableHandle"
}
