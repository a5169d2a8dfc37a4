package edu.elnotor.utdservices.dining.adapters

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import edu.elnotor.utdservices.dining.fragments.FoodTruckCalendarFragment
import edu.elnotor.utdservices.dining.fragments.LocationsFragment
import edu.elnotor.utdservices.dining.fragments.MoreFragment
import edu.elnotor.utdservices.dining.fragments.OpenNowFragment

/**
 * tabCount comes from the caller. Positions past 3 get the Open Now fragment and the title "Tab".
 */
class DiningPagerAdapter(
        fm: FragmentManager,
        private val tabCount: Int): FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each tab's fragment is created once, together with the adapter. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab is resumed.
     */
    private val openNowFragment: Fragment = OpenNowFragment()
    private var locationsFragment: Fragment = LocationsFragment()
    private val foodTruckFragment: Fragment = FoodTruckCalendarFragment()
    private val moreFragment: Fragment = MoreFragment()

    override fun getCount(): Int {
        return tabCount
    }

    override fun getItem(position: Int): Fragment {

        return when (position) {
            0 -> openNowFragment
            1 -> locationsFragment
            2 -> foodTruckFragment
            3 -> moreFragment
            else -> openNowFragment
        }
    }

    /**
     * The pager shows the fragment that the fragment manager already holds for a position (one
     * restored after a rotation), and calls getItem only when it holds none; the Locations
     * instance shown is kept, so that the search clearing below reaches it.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        if (position == 1) locationsFragment = fragment as Fragment
        return fragment
    }

    /**
     * Acts on the Locations instance that the pager shows.
     */
    fun clearLocationsSearchView() {
        (locationsFragment as LocationsFragment).clearSearchView()
    }

    /**
     * This order must match getItem, so that each title sits above its fragment.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return  when (position) {
            0 -> PAGE_TITLE_1
            1 -> PAGE_TITLE_2
            2 -> PAGE_TITLE_3
            3 -> PAGE_TITLE_4
            else -> PAGE_TITLE_DEFAULT
        }
    }

    companion object {
        const val PAGE_TITLE_1 = "Open Now"
        const val PAGE_TITLE_2 = "Locations"
        const val PAGE_TITLE_3 = "Food Trucks"
        const val PAGE_TITLE_4 = "More"
        const val PAGE_TITLE_DEFAULT = "Tab"
    }
}
