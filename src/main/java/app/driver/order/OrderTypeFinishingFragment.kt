/*
 * Shows a vertical list backed by FinishingHistoryAdapter and opens OrderTypeFinishingActivity
 * when any item is clicked. onCreateView only inflates the layout, and onViewCreated then attaches
 * the layout manager, the adapter and the click listener to the RecyclerView, so the list is wired
 * only once the view exists.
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
import app.adapter.FinishingHistoryAdapter
import app.listener.ItemClickListener
import com.galsavik.driver.R
import com.galsavik.driver.activity.OrderTypeFinishingActivity

class OrderTypeFinishingFragment : Fragment() {

    /**
     * Created anew in each onViewCreated, so a recreated view gets a fresh adapter; it stays null
     * until then, hence the safe call on setListener.
     */
    private var adapter: FinishingHistoryAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.layout_fragment_ordertype_finishing, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        adapter = FinishingHistoryAdapter()
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.setListener(object : ItemClickListener {
            // The clicked position is not used: every item starts the same activity with an intent
            // carrying no extras.
            override fun onItemClick(position: Int) {
                val intent = Intent(context, OrderTypeFinishingActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
