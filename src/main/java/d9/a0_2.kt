package d9

import coroutine.k_2
import g9.w_2

internal class a0_2<E>(
    element: E,
    cont: k_2<in Unit>,
    @JvmField val f: (E) -> Unit
) : z_2<E>(element, cont) {

    // Passes the element and the continuation's context to the callback.
    override fun G() {
        w_2.b(f, D(), e.a())
    }

    // After a successful removal the element is also handed to the callback.
    override fun y(): Boolean {
        // If the superclass removal fails, f is not called.
        if (!super.y()) return false
        G()
        return true
    }
}
