package flow

import coroutine.DebugMode
import coroutine.Job
import stacktrace.StackTraceRecovery
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Catches exceptions of the upstream flow and passes them to [action]. Exceptions thrown downstream
 * or being the cancellation cause of the collecting job are rethrown.
 */
fun <T> Flow<T>.catch(action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        this@catch.catchImpl(collector)?.let {
            collector.action(it)
        }
    }
}

suspend fun <T> Flow<T>.catchImpl(collector: FlowCollector<T>): Throwable? {
    var fromDownstream: Throwable? = null
    return try {
        collect {
            try {
                collector.emit(it)
            } catch (e: Throwable) {
                // Remember the exception thrown by the downstream emit so the outer handler can
                // tell it apart from an upstream failure.
                fromDownstream = e
                throw e
            }
        }
        null
    } catch (e: Throwable) {
        // Catch the exception only when the upstream has failed, but not downstream
        if (e.isSameException(fromDownstream) || e.isCancellationCause(coroutineContext)) throw e
        if (fromDownstream != null) {
            // Downstream failed with another exception: rethrow one with the other suppressed
            if (e is CancellationException) {
                fromDownstream!!.addSuppressed(e)
                throw fromDownstream!!
            }
            e.addSuppressed(fromDownstream!!)
            throw e
        }

        // Only an upstream failure reaches here and goes to the catch action; null means the
        // upstream completed normally.
        return e
    }
}

/**
 * Whether this exception is the cancellation cause of the cancelled job in [context].
 */
fun Throwable.isCancellationCause(context: CoroutineContext): Boolean {
    val job = context[Job]
    return job != null && job.isCancelled && isSameException(job.getCancellationException())
}

fun Throwable.isSameException(from: Throwable?): Boolean {
    if (from == null) return false
    // Both exceptions are unwrapped first when stack trace recovery is on
    return (if (DebugMode.recoverStackTraces()) StackTraceRecovery.unwrap(from) else from) ==
        (if (DebugMode.recoverStackTraces()) StackTraceRecovery.unwrap(this) else this)
}
