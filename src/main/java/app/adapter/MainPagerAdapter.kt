/*
 * Backs a ViewPager with a fixed list of fragments and matching page titles held in public
 * lateinit lists.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter(
    supportFragmentManager: FragmentManager,
    fragmentList: ArrayList<Fragment>,
    titles: ArrayList<String>
) : FragmentPagerAdapter(supportFragmentManager) {
     lateinit var fragmentList: ArrayList<Fragment>
     lateinit var titles: ArrayList<String>

    /**
     * Copies the constructor arguments into the properties, which stay replaceable afterwards.
     */
    init {
        this.fragmentList = fragmentList
        this.titles = titles
    }

    override fun getItem(position: Int): Fragment {
        app.util.Logger.debugWithTag("vpmainadapter","getitem:"+position)
        // FragmentPagerAdapter calls this only when it holds no fragment yet for that position.
        return fragmentList!!.get(position)
    }

    override fun getCount(): Int {
        app.util.Logger.debugWithTag("vpMainActivity","count:"+fragmentList.size)
        return fragmentList!!.size
    }
    override fun getPageTitle(position: Int): CharSequence {
        // titles must be at least as long as fragmentList, or this index fails.
        return titles[position]
    }
}
