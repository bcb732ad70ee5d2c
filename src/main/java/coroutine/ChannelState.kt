/*
 * Context element that can produce a fresh instance of itself and give the context to use for a
 * given key.
 */
package coroutine

import kotlin.coroutines.CoroutineContext

internal interface ChannelState<in S> : ContextElement<S> {
    fun newInstance(): ChannelState<S>
    fun getContextFor(key: CoroutineContext.Key<*>): CoroutineContext
}
