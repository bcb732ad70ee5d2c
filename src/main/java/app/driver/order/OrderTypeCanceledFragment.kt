/*
 * Shows a list of cancelled orders in a vertical RecyclerView and opens the cancelled-order screen
 * when any row is tapped.
 */
package app.driver.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.ViewIds
import app.adapter.CanceledHistoryAdapter
import com.galsavik.driver.R
import com.galsavik.driver.activity.OrderTypeCanceledActivity
import app.listener.ItemClickListener

//显示已取消
class OrderTypeCanceledFragment : Fragment() {
    /**
     * Created in onViewCreated; stays null before that.
     */
    private var adapter: CanceledHistoryAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_fragment_ordertype_canceled, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up RecyclerView
        requireView().findViewById<RecyclerView>(ViewIds.canceledOrderList).layoutManager = LinearLayoutManager(context)
        // The adapter is created without data here, so the list starts empty.
        adapter = CanceledHistoryAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.canceledOrderList).adapter = adapter

        // Set item click listener
        adapter?.setListener(object : ItemClickListener {
            // The tapped position is ignored: every row opens the same OrderTypeCanceledActivity
            // with no extras.
            override fun onItemClick(position: Int) {
                // Navigate to the next activity
                val intent = Intent(context, OrderTypeCanceledActivity::class.java)
                startActivity(intent)
            }
        })
    }
}
