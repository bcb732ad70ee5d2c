package coroutine.core

import g9.f_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.Result

/**
 * Resumes this continuation with [exception] and then rethrows it.
 */
internal fun Continuation<*>.resumeWithException(exception: Throwable) {
    // The exception still propagates to the caller after the continuation has been resumed with
    // it.
    resumeWith(Result.failure(exception))
    throw exception
}

/**
 * Resumes this continuation with [Unit] through its interceptor; a failure is passed to [completion].
 */
public fun Continuation<Unit>.startCancellable(completion: Continuation<*>) {
    // A failure while starting resumes completion with it, and resumeWithException then rethrows
    // it.
    runCatching {
        // Unit is the unboxed form of Result.success(Unit)
        f_2.b(intercepted(), Unit, null)
    }.onFailure {
        completion.resumeWithException(it)
    }
}

/**
 * Creates a coroutine from this block and resumes it with [Unit] through its interceptor;
 * a failure is passed to [completion].
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    // The coroutine is created unintercepted and then intercepted, so its first step goes through
    // its interceptor.
    runCatching {
        f_2.b(
            createCoroutineUnintercepted(receiver, completion)
                .intercepted(),
            Unit,
            onCancellation
        )
    }.onFailure {
        completion.resumeWithException(it)
    }
}
