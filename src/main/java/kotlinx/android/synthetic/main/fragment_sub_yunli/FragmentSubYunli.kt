// Stands in for the view properties the Kotlin Android Extensions plugin generated for layout fragment_sub_yunli.
package kotlinx.android.synthetic.main.fragment_sub_yunli

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.driver.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.tvTime: TextView get() = requireView().findViewById(R.id.tvTime)
val Fragment.tvLength: TextView get() = requireView().findViewById(R.id.tvLength)
val Fragment.tvCarType: TextView get() = requireView().findViewById(R.id.tvCarType)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
