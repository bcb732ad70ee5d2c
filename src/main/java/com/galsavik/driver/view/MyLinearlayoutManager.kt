/*
 * Acts as a LinearLayoutManager that catches an IndexOutOfBoundsException thrown during a layout
 * pass. It logs and prints the exception, so that pass ends early instead of propagating the
 * error.
 */
package com.galsavik.driver.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import com.google.gson.Gson

class MyLinearlayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try { //修改源码，用try cache语句来捕获这个异常，避免程序因为抛出这个异常而崩溃
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The exception is serialized to JSON with Gson and logged under the tag
            // "myrecyelcerview".
            Logger.debugWithTag("myrecyelcerview", Gson().toJson(e))
            e.printStackTrace()
        }
    }
}
