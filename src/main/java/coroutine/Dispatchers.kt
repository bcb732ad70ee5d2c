/*
 * Holds the shared dispatcher instances: Default and Unconfined are fixed when the object
 * initialises, while Main is fetched from MainDispatcherLoader on every access.
 */
package coroutine

import coroutine.internal.MainDispatcherLoader
import coroutine.scheduling.DefaultScheduler
import coroutine.scheduling.UnconfinedScheduler

internal object Dispatchers {
    @JvmStatic
    val Default: CoroutineDispatcher = DefaultScheduler

    /**
     * Initialisers run in textual order, so this block runs after Default is set and before
     * Unconfined is.
     */
    init {
        // touched only for its class initialisation
        SharedDispatcher
    }

    @JvmStatic
    val Unconfined: CoroutineDispatcher = UnconfinedScheduler

    @JvmStatic
    val Main: MainDispatcher
        get() = MainDispatcherLoader.dispatcher
}
