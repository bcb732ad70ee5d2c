// Stands in for the view properties the Kotlin Android Extensions plugin generated for layout activity_login.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galsavik.driver.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.btn_phone_login: Button get() = findViewById(R.id.btn_phone_login)
val Activity.btn_wechat_login: Button get() = findViewById(R.id.btn_wechat_login)
