/*
 * Chain the setters, then call build. It lays out a title and a four-column grid of item labels
 * for each group, adds a confirm button and sets the result as the content. Selection lives in the
 * caller's FilterItem objects, which taps flip directly, so a rebuild shows earlier choices and
 * confirm reads them back. Label colour, set by paint, is the only cue.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.widget.AnchorPopupWindow
import filter.FilterGroup

/**
 * Drop-down of filter groups: each group's title over its items, tapped to select or clear, and a
 * confirm button that hands the names of the selected items to the listener and closes.
 */
class FilterPopupWindow(private val context: Context, private val groups: List<FilterGroup>) : AnchorPopupWindow(context) {

    fun interface OnConfirmListener {
        fun onConfirm(selectedItems: List<String>)
    }

    /**
     * Read at each tap, so it may change after build.
     */
    private var singleChoice = false
    private var selectedColor = Color.parseColor("#ffffb446")
    private var confirmText = ""
    private var confirmTextSize = 14
    private var confirmTextColor = Color.WHITE
    private var confirmBackground = Color.GRAY
    private var confirmListener: OnConfirmListener? = null

    // With single choice, selecting an item clears the others of its group.
    fun setSingleChoice(singleChoice: Boolean): FilterPopupWindow {
        this.singleChoice = singleChoice
        return this
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    fun setSelectedColor(color: String): FilterPopupWindow {
        selectedColor = Color.parseColor(color)
        return this
    }

    /**
     * textSizeSp is in sp. These values are read only inside build, so set them before it, or the
     * button shows the empty default text.
     */
    fun setConfirmButton(text: String, textSizeSp: Int, textColor: Int, backgroundColor: Int): FilterPopupWindow {
        confirmText = text
        confirmTextSize = textSizeSp
        confirmTextColor = textColor
        confirmBackground = backgroundColor
        return this
    }

    /**
     * Read when confirm is tapped, so it may be set after build.
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }

    fun build(): FilterPopupWindow {
        // 12dp truncated to pixels: density 2.0 gives 24, and 1.5 gives 18.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        groups.forEach { group ->
            val title = TextView(context)
            title.text = group.title
            title.setPadding(padding, padding, padding, 0)
            root.addView(title)
            val grid = GridLayout(context)
            grid.columnCount = 4
            // Built in item order, so views[i] matches group.items[i] in the handlers below.
            val views = group.items.map { item ->
                TextView(context).apply {
                    text = item.name
                    gravity = Gravity.CENTER
                    setPadding(padding, padding, padding, padding)
                }
            }
            views.forEachIndexed { index, view ->
                paint(view, group.items[index].isSelected)
                view.setOnClickListener {
                    val item = group.items[index]
                    // Single choice: tapping an unselected item clears its group first, while
                    // tapping the selected one only turns it off, so a group may end empty. E.g.
                    // with A on, tap B: A off, B on; tap B again: none on.
                    if (singleChoice && !item.isSelected) group.items.forEachIndexed { i, other ->
                        other.isSelected = false
                        paint(views[i], false)
                    }
                    item.isSelected = !item.isSelected
                    paint(view, item.isSelected)
                }
                grid.addView(view)
            }
            root.addView(grid)
        }
        val confirm = TextView(context)
        confirm.text = confirmText
        confirm.textSize = confirmTextSize.toFloat()
        confirm.setTextColor(confirmTextColor)
        confirm.setBackgroundColor(confirmBackground)
        confirm.gravity = Gravity.CENTER
        confirm.setPadding(padding, padding, padding, padding)
        confirm.setOnClickListener {
            // Names come in group order, then item order; a name in two groups appears twice.
            confirmListener?.onConfirm(groups.flatMap { group -> group.items.filter { it.isSelected }.map { it.name } })
            dismiss()
        }
        root.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so it takes the back key; taps outside close it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return this
    }

    private fun paint(view: TextView, selected: Boolean) {
        view.setTextColor(if (selected) selectedColor else Color.DKGRAY)
    }
}
