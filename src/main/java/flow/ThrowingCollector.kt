/*
 * A collector whose every emit throws lastException, which must be set before emitting.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector

class ThrowingCollector : FlowCollector<Any?> {
    lateinit var lastException: Throwable
    override suspend fun emit(value: Any?): Unit = throw lastException
}
