// Stands in for the view properties the Kotlin Android Extensions plugin generated for layout activity_setting.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galsavik.driver.R

/**
 * Each property here runs findViewById on every read, so nothing is cached. The result is cast to
 * the declared type, so a view of another class under that id fails at the read. toolbar is also
 * declared, with the same id, in the activity_login and activity_history_order packages; the
 * import decides which one is used.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.btn_logout: Button get() = findViewById(R.id.btn_logout)
val Activity.btn_test_voice: Button get() = findViewById(R.id.btn_test_voice)
val Activity.ll_share: LinearLayout get() = findViewById(R.id.ll_share)
val Activity.ll_user_agreement: LinearLayout get() = findViewById(R.id.ll_user_agreement)
val Activity.ll_privacy_policy: LinearLayout get() = findViewById(R.id.ll_privacy_policy)
val Activity.ll_check_version: LinearLayout get() = findViewById(R.id.ll_check_version)
val Activity.ll_contact_service: LinearLayout get() = findViewById(R.id.ll_contact_service)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
/**
 * Switch here is the platform android.widget.Switch, not a compat widget.
 */
val Activity.switch_voice: Switch get() = findViewById(R.id.switch_voice)
