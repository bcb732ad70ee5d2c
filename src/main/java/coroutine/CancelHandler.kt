/*
 * Base for cancellation callbacks that can sit in an internal linked list and can also be invoked
 * as a function of the optional cause.
 */
package coroutine

import coroutine.internal.LinkedListNode

internal abstract class CancelHandler : LinkedListNode(), Function1<Throwable?, Unit> {
    abstract fun onCancel(cause: Throwable?)
}
