// Stands in for the view properties the Kotlin Android Extensions plugin generated for layout activity_history_order.
package kotlinx.android.synthetic.main.activity_history_order

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.galsavik.driver.R
import com.google.android.material.tabs.TabLayout
import com.tmall.ultraviewpager.UltraViewPager

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.uvpBanner: UltraViewPager get() = findViewById(R.id.uvpBanner)
val Activity.tlTab: TabLayout get() = findViewById(R.id.tlTab)
val Activity.vpOrder: ViewPager get() = findViewById(R.id.vpOrder)
