/*
 * Supplies a ViewPager with one inflated banner page per entry in imageUrls, loading each image
 * through ImageLoader. The view built in instantiateItem is also the page key, which
 * isViewFromObject and destroyItem both rely on. Page taps go to the optional BannerClickListener.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galsavik.driver.R
import androidx.viewpager.widget.PagerAdapter
import ui.ImageLoader

class BannerPagerAdapter(var imageUrls: List<String>) : PagerAdapter() {

    private var listener: BannerClickListener? = null

    fun setListener(listener: BannerClickListener?) {
        this.listener = listener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key here is the view returned by instantiateItem, so it can be removed directly.
        container.removeView(`object` as View?)
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(container.context, R.layout.item_layout_home_banner, null)

        // Logs every URL each time any single page is created.
        for (url in imageUrls){
            app.util.Logger.debugWithTag("bannerimages",url)
        }

        // The same drawable is passed for both fallback arguments.
        ImageLoader.load(container.context,view.findViewById<ImageView>(R.id.iv_banner_item), imageUrls[position], R.drawable.bg_orange_solid_radius_5,
            R.drawable.bg_orange_solid_radius_5
        )
        container.addView(view)
        // The position captured at creation is what the listener receives.
        view.setOnClickListener { listener?.onBannerClick(position) }
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // True only for the exact view returned from instantiateItem.
        return view == `object`
    }

    interface BannerClickListener {
        fun onBannerClick(imageIndex: Int)
    }
}
