/*
 * Converts between Result values and internal completion states: a failure becomes
 * CompletedExceptionally and back again, and any other state passes through as the plain value.
 */
package coroutine

import coroutine.internal.recoverFromStackFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * With stack-trace recovery on and a continuation that is a stack frame, the cause is rebuilt by
 * recoverFromStackFrame; otherwise the stored cause is used. Any non-exceptional state is cast
 * unchecked to T.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> recoverResult(state: Any?, uCont: Continuation<T>): Result<T> =
    if (state is  CompletedExceptionally) Result.failure(
        if (DebugMode.recoverStackTraces() && uCont is CoroutineStackFrame) recoverFromStackFrame(state.cause, uCont)
        else state.cause
    )
    else Result.success(state as T)

internal fun <T>  toExceptionalState(result : Result<T> , caller: CancellableContinuation<*>)  : Any? =
    when(val exception = result.exceptionOrNull()){
        null -> result.getOrNull()
        else -> CompletedExceptionally(
            if (DebugMode.recoverStackTraces() && caller is CoroutineStackFrame) recoverFromStackFrame(exception, caller)
            else exception
        )
    }

/**
 * No stack-trace recovery here. A success with a callback is wrapped in CompletedWithCancellation;
 * without one, the bare value is returned, so a null success stays null.
 */
internal fun <T> toCancelableState(result: Result<T>,  onCancellation: ((cause: Throwable)->Unit)? = null): Any? {
    val exception = result.exceptionOrNull()
    return if (exception == null) {
        if (onCancellation != null) CompletedWithCancellation(result.getOrNull(), onCancellation) else result.getOrNull()
    } else {
        CompletedExceptionally(exception)
    }
}
