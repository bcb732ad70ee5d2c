/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, logging each
 * page request and count query under debug tags.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.Logger

class MainPagerAdapter2(
    supportFragmentManager: FragmentManager,
    var fragmentList: ArrayList<Fragment>
) :
    androidx.fragment.app.FragmentPagerAdapter(supportFragmentManager) {

    override fun getItem(position: Int): Fragment {
        Logger.debugWithTag("vpmainadapter", "getitem:" + position)
        // The position must lie within fragmentList, otherwise indexing throws.
        return fragmentList[position]
    }

    override fun getCount(): Int {
        Logger.debugWithTag("vpMainActivity", "count:" + fragmentList.size)
        return fragmentList.size
    }
}
