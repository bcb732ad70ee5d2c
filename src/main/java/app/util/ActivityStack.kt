package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The activities that are open, in the order they were created.
 */
object ActivityStack {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun startActivity(intent: Intent, context: Context) {
        context.startActivity(intent)
    }
}
