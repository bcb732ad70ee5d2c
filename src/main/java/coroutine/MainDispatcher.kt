/*
 * Base for main-thread dispatchers that names itself after the Dispatchers.Main entry it matches,
 * if any.
 */
package coroutine

internal abstract class MainDispatcher: CoroutineDispatcher() {
    abstract val immediate: MainDispatcher
    fun describeMain(): String? {
        val mainDispatcher= Dispatchers.Main
        if (this===mainDispatcher) {
            return "Dispatchers.Main"
        }
        // If reading immediate throws UnsupportedOperationException, it stays null, the identity
        // check fails and null is returned. toString then falls back to the simple class name and
        // a hex address.
        var immediate : MainDispatcher? = null
        try {
            immediate = mainDispatcher.immediate
        }catch (e : UnsupportedOperationException){
            // It shows the Dispatchers.Main.immediate isn't supported
        }
        if (this === immediate) {
            return "Dispatchers.Main.immediate"
        }
        return null
    }

    override fun toString(): String = describeMain() ?: "${ObjectNames.classSimpleName(this)}@${ObjectNames.hexAddress(this)}"

}
