package coroutine

import coroutine.internal.DispatchedContinuation
import coroutine.internal.NO_THREAD_ELEMENTS
import coroutine.internal.restoreThreadContext
import coroutine.internal.updateThreadContext
import kotlin.coroutines.Continuation

/**
 * Goes through the dispatcher only when not undispatched, the delegate is a
 * DispatchedContinuation, and `mode` and `resumeMode` agree on being cancellable. Every other case
 * resumes directly.
 */
internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    if (DebugMode.assertionsEnabled() && mode == -1) throw AssertionError() // no MODE_UNINITIALIZED
    val delegate = this.delegate
    val undispatched = mode == MODE_UNDISPATCHED

    // A mismatch in cancellability between `mode` and `resumeMode` skips the dispatcher and
    // resumes in place.
    if (!undispatched && delegate is DispatchedContinuation<*> && isCancellableMode(mode) == isCancellableMode(resumeMode)) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When no dispatch is needed, the task runs on this thread's unconfined event loop instead
        // of being handed to the dispatcher.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // fast path
            runUnconfinedEventLoop()
        }
    } else {
        // With `undispatched` true, `resume` casts the delegate to DispatchedContinuation, so only
        // such delegates may reach this path in MODE_UNDISPATCHED.
        resume(this, delegate, undispatched)
    }
}

// Delivers the task's result to the delegate; when undispatched, inside the continuation's thread context
@Suppress("UNCHECKED_CAST")
internal fun <T> resume(task: DispatchedTask<T>, delegate: Continuation<T>, undispatched: Boolean) {
    // The state is taken once. An exceptional state becomes a failure and anything else becomes a
    // success.
    val state = task.takeState()
    val exception = task.getExceptionalResult(state)
    val result = if (exception != null) Result.failure<T>(exception) else Result.success(task.getSuccessfulResult<T>(state))
    if (undispatched) {
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val countOrElement = dispatched.countOrElement
        val context = continuation.context
        // A result of NO_THREAD_ELEMENTS means nothing was installed, so no undispatched
        // completion is tracked.
        val oldValue = updateThreadContext(context, countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            continuation.updateUndispatchedCompletion(context, oldValue)
        } else {
            null
        }
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // Restores here unless an undispatched completion exists and its `clearThreadContext`
            // returns false. In that case restoring is left to that completion.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

// Runs the task in place on the thread's event loop, or queues it if an unconfined loop is already running
internal fun <T> DispatchedTask<T>.runUnconfinedEventLoop() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    when {
        // A loop is already running further up this thread's stack. Queuing avoids nested resumes,
        // and the task runs after the current one.
        eventLoop.isUnconfinedLoopActive -> {
            // Queue the task on the unconfined loop that is already running
            eventLoop.dispatchUnconfined(this)
        }
        else ->  {
            // Otherwise, use dedicated dispatchUnconfined loop
            eventLoop.incrementUseCount(unconfined = true)
            // The use count is raised before the `try` and lowered in `finally`, so it stays
            // balanced even when a task throws.
            try {
                resume(this, delegate, true)
                // Queued tasks, including ones added while draining, run here until none remain.
                while (eventLoop.processUnconfinedEvent()) {
                    // drain queued unconfined tasks
                }
            } catch (e: Throwable) {
                // Any throwable from the resume or the queued tasks goes to `handleFatalException`
                // with a null context.
                handleFatalException(e, null)
            } finally {
                eventLoop.decrementUseCount(unconfined = true)
            }
        }
    }
}

/**
 * Modes 1 and 2 are cancellable. Mode 4 and any other value are not.
 */
internal fun isCancellableMode(mode: Int): Boolean = mode == MODE_CANCELLABLE || mode == MODE_CANCELLABLE_REUSABLE

internal fun isReusableMode(mode: Int): Boolean = mode == MODE_CANCELLABLE_REUSABLE

private inline val MODE_CANCELLABLE get() = 1          // cancellable dispatch
private inline val MODE_CANCELLABLE_REUSABLE get() = 2 // cancellable dispatch of a reusable continuation
private inline val MODE_UNDISPATCHED get() = 4         // resumed in place without dispatch
