// Stands in for the view properties the Kotlin Android Extensions plugin generated for layout layout_bottom_multiaddress_item (on a View).
package kotlinx.android.synthetic.main.layout_bottom_multiaddress_item.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galsavik.driver.R

val View.llAddress: LinearLayout get() = findViewById(R.id.llAddress)
val View.tvIndex: TextView get() = findViewById(R.id.tvIndex)
val View.tvBuildingName: TextView get() = findViewById(R.id.tvBuildingName)
val View.tvAddress: TextView get() = findViewById(R.id.tvAddress)
val View.ivCopy: ImageView get() = findViewById(R.id.ivCopy)
