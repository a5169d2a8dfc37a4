/*
 * Shows the dining screen. onCreate gets the shared view model, applies a dark or light theme from
 * it, inflates the layout, and then sets up a header with back navigation and four tabs bound to a
 * ViewPager. This order matters: the theme must be set before setContentView, and every
 * findViewById lookup needs the inflated layout. Picking a tab hides the keyboard and clears the
 * locations search view in the pager adapter.
 */
package edu.elnotor.utdservices.dining

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.adapters.DiningPagerAdapter
import edu.elnotor.utdservices.utils.UtilMethods
import edu.elnotor.utdservices.viewmodel.AppViewModel

import me.grantland.widget.AutofitTextView

class DiningActivity : AppCompatActivity() {

    private lateinit var viewModel: AppViewModel
    private lateinit var adapter: DiningPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //builds viewmodel
        setupViewModel()

        //set activity theme
        setupTheme()

        //setup content view
        setContentView(R.layout.activity_dining)

        //setups actionbar
        setupInterface()
    }

    /** Sets up [AppViewModel]*/
    private fun setupViewModel() {
        // Scoped to this activity, so the same AppViewModel instance survives configuration
        // changes.
        viewModel = ViewModelProviders
            .of(this)
            .get(AppViewModel::class.java)
    }

    private fun setupTheme() {
        // Reads the lateinit viewModel, so setupViewModel must run first or this throws an
        // uninitialized-property exception.
        if (viewModel.darkModeEnabled(applicationContext))
            setTheme(viewModel.getDarkModeStyle(applicationContext))
        else
            setTheme(viewModel.getLightModeStyle(applicationContext))
    }

    private fun setupInterface() {

        findViewById<TextView>(R.id.back_textview).text = "Dining"
        findViewById<AutofitTextView>(R.id.heading_textview).text = "Locations"

        findViewById<LinearLayout>(R.id.back_linearlayout).setOnClickListener {
            onBackPressed()
        }

        findViewById<TabLayout>(R.id.tab_layout).addTab(getNewTab("Open Now"))
        findViewById<TabLayout>(R.id.tab_layout).addTab(getNewTab("Locations"))
        findViewById<TabLayout>(R.id.tab_layout).addTab(getNewTab("Food Trucks"))
        findViewById<TabLayout>(R.id.tab_layout).addTab(getNewTab("More"))

        // The adapter gets the tab count from the four addTab calls above, so adding or removing a
        // tab there changes the page count to 3 or 5.
        adapter = DiningPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tab_layout).tabCount)
        findViewById<ViewPager>(R.id.pager).adapter = adapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.pager))

        setupTabLayoutListener()
    }

    private fun setupTabLayoutListener() {
        // Tapping the pager hides the keyboard that the search view may have opened.
        findViewById<ViewPager>(R.id.pager).setOnClickListener {

            UtilMethods.hideKeyboard(it)
        }
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {


            }

            // Clears the locations search on every tab change, so a typed query does not carry
            // over when the user returns to that tab.
            override fun onTabSelected(tab: TabLayout.Tab) {
                UtilMethods.hideKeyboard(findViewById(R.id.tab_layout))
                (findViewById<ViewPager>(R.id.pager).adapter as DiningPagerAdapter).clearLocationsSearchView()
            }

        })
    }

    /**
     * Only builds the tab; the caller adds it to the layout.
     */
    private fun getNewTab(text: String): TabLayout.Tab {
        return findViewById<TabLayout>(R.id.tab_layout).newTab().setText(text)
    }
}
