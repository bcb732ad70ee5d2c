/*
 * Coroutine whose body continuation is created without interception at construction, with this
 * object as both receiver and completion. The body starts only when onStart runs, and it starts
 * cancellably.
 */
package coroutine

import coroutine.intrinsics.startCoroutineCancellable
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class LaunchCoroutine(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) : AbstractCoroutine(parentContext, false) {
    @JvmField
    val body: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        body.startCoroutineCancellable(this)
    }
}
