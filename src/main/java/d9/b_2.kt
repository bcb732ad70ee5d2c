/*
 * Declares six file-level c0_2 values, each built from its own label string and exposed to Java as
 * a static field.
 */
@file:JvmName("b_2")

package d9

import g9.c0_2

@JvmField
internal val a: c0_2 = c0_2("EMPTY")
@JvmField
internal val b: c0_2 = c0_2("OFFER_SUCCESS")
@JvmField
internal val c: c0_2 = c0_2("OFFER_FAILED")
@JvmField
internal val d: c0_2 = c0_2("POLL_FAILED")
@JvmField
internal val e: c0_2 = c0_2("ENQUEUE_FAILED")
@JvmField
internal val f: c0_2 = c0_2("ON_CLOSE_HANDLER_INVOKED")
