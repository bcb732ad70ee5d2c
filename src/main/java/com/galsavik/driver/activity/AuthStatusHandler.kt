/*
 * Turns the driver auth status passed in by CarSelectActivity into the action of the auth dialog's
 * confirm button, while dismissing the dialog always closes the car selection screen.
 */
package com.galsavik.driver.activity

import android.content.Intent
import android.widget.Toast
import app.util.ActivityStack
import app.dialog.AuthDialog

internal class AuthStatusHandler(private val status: Int, private val activity: CarSelectActivity) : AuthDialog.AuthListener {
    override fun onConfirm() {
        if (status == -1) { // 没有认证
            val mIntent = Intent(
                activity, PeopleAuthenticationActivity::class.java
            )
            ActivityStack.startActivity(mIntent, activity)
        } else if (status == 1) { // 可选车
            Toast.makeText(activity, "已认证成功", Toast.LENGTH_SHORT).show()
        } else {
            // Any status other than -1 and 1 closes the car list first, then opens ReviewActivity
            // with the status under the key "statue".
            activity.finish()
            val mIntent = Intent(
                activity, ReviewActivity::class.java
            )
            mIntent.putExtra("statue", status)
            activity.startActivity(mIntent)
        }
    }

    override fun onDismiss() {
        activity.finish()
    }
}
