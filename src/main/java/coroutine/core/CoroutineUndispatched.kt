@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.core

import coroutine.o0_2
import coroutine.u_2
import coroutine.v1_2
import g9.a0_2
import g9.b0_2
import g9.g0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.Result

/**
 * Calls this block directly in the same call stack under the thread context of [completion],
 * and resumes [completion] with its result unless it suspends, or with its failure.
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>,
) {
    // All later resumes must use actualCompletion, because the probe may return a wrapper.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = runCatching {
        val context = completion.context
        // The value saved here is restored in finally, so the restore also runs when the block
        // throws.
        val oldValue = g0_2.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            g0_2.a(context, oldValue)
        }
    }.getOrElse {
        actualCompletion.resumeWith(Result.failure(it))
        // Returns so that completion is never resumed twice.
        return
    }
    // On suspension, the block resumes completion itself later.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] directly on this coroutine and returns its result,
 * [COROUTINE_SUSPENDED] while it has not completed, or throws its failure.
 */
public fun <T, R> a0_2<T>.runUndispatchedResult(receiver: R, block: suspend R.() -> T): Any? {
    val result = runCatching {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    }.getOrElse { u_2(it, false) }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = f0(result)
    if (state === v1_2.b) return COROUTINE_SUSPENDED
    if (state is u_2) {
        val continuation = c
        // When o0_2.d() holds and c is a stack frame, the exception is passed through b0_2.a with
        // c before being thrown.
        throw if (o0_2.d() && continuation is CoroutineStackFrame) b0_2.a(state.a, continuation) else state.a
    }
    return v1_2.h(state)
}
