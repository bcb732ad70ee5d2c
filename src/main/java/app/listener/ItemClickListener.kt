/*
 * Reports a tap on a list row by its position.
 */
package app.listener

interface ItemClickListener {
    fun onItemClick(position: Int)
}
