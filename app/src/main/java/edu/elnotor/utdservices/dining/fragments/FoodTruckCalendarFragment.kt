/*
 * Shows a calendar limited to this month and next, a label for the chosen day and that day's food
 * trucks. onViewCreated sets up the calendar and label, then starts LoadFoodtrucksAsyncTask, whose
 * onPostExecute stores the trucks and builds the adapter. Each date pick updates labelDate, the
 * adapter's date and the empty-state views, then scrolls the list to the top.
 */
package edu.elnotor.utdservices.dining.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.adapters.FoodTruckAdapter
import edu.elnotor.utdservices.dining.database.DiningData
import edu.elnotor.utdservices.dining.models.DiningVenue

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_foodtruck_calendar.*

class FoodTruckCalendarFragment : Fragment() {
    private var foodTrucks: List<DiningVenue>? = null
    private var adapter: FoodTruckAdapter? = null
    private var loadTask: LoadFoodtrucksAsyncTask? = null
    private var labelDate = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_foodtruck_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Synthetic view lookups need the inflated view, so this runs here and not in
        // onCreateView.
        setCalendarDateRange()
        updateDateLabel()
        setupCalendarView()

        // With no context (fragment detached) no load starts; the task is kept so onDestroyView
        // can cancel it.
        context?.let { loadTask = LoadFoodtrucksAsyncTask(this, it).apply { execute() } }
    }

    // A load still running when the view goes must not reach its views; a new view loads again.
    override fun onDestroyView() {
        // false lets the running query finish; a cancelled AsyncTask calls onCancelled instead of
        // onPostExecute, so dataLoaded never runs.
        loadTask?.cancel(false)
        super.onDestroyView()
    }

    // On any day of month M, minDate becomes day 1 of M and maxDate the last day of M+1, both at
    // the current time of day; day 1 is set before adding the month so the add cannot clip a 31st.
    private fun setCalendarDateRange() {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH))
        cv_foodtruck_calendar.minDate = cal.time.time
        cal.add(Calendar.MONTH, 1)
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        cv_foodtruck_calendar.maxDate = cal.time.time
    }

    private fun setupCalendarView() {
        cv_foodtruck_calendar.setOnDateChangeListener(
            CustomOnDateChangeListener(
                this
            )
        )

    }

    private fun setupRecyclerView() {
        context?.let {
            // Only reached from onPostExecute after foodTrucks is assigned, so the !! holds here.
            adapter = FoodTruckAdapter(it, foodTrucks!!)
            // The list starts on the label's date: today, or a date picked before the trucks loaded.
            adapter?.updateCurrentDate(labelDate)
            checkForZeroFoodtrucks()
            rv_foodtruck_list.adapter = adapter
            rv_foodtruck_list.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
        }
    }

    private fun dataLoaded() {
        setupRecyclerView()
    }


    // With no adapter yet nothing changes. An empty list shows the all-closed view and removes the
    // list from layout; otherwise the closed view goes INVISIBLE, still holding its space.
    private fun checkForZeroFoodtrucks() {
        adapter?.apply {
            if (this.itemCount == 0) {
                trucks_all_closed_view.visibility = View.VISIBLE
                rv_foodtruck_list.visibility = View.GONE
            } else {
                trucks_all_closed_view.visibility = View.INVISIBLE
                rv_foodtruck_list.visibility = View.VISIBLE
            }
        }
    }

    // The pattern gives the full weekday name, short month name and two-digit day, in the default
    // locale.
    private fun updateDateLabel(newDate: Date = Date()) {
        labelDate = newDate
        val dateString = SimpleDateFormat("EEEE, MMM dd").format(newDate)
        tv_foodtruck_date.text = dateString
    }

    private fun scrollToTopOfList() {
        rv_foodtruck_list.scrollToPosition(0)
    }

    // doInBackground queries on a worker thread; onPostExecute runs on the main thread, so it may
    // touch the fragment's views.
    class LoadFoodtrucksAsyncTask(private val fragment: FoodTruckCalendarFragment, private val context: Context) :
        AsyncTask<Void?, Void?, List<DiningVenue>>() {

        override fun doInBackground(vararg p0: Void?): List<DiningVenue> {
            return DiningData.getFoodTrucks(context)
        }

        override fun onPostExecute(result: List<DiningVenue>) {
            fragment.foodTrucks = result
            fragment.dataLoaded()
        }
    }

    inner class CustomOnDateChangeListener(val fragment: FoodTruckCalendarFragment?) :
        CalendarView.OnDateChangeListener {
        override fun onSelectedDayChange(calendarView: CalendarView, year: Int, month: Int, day: Int) {
            // CalendarView months are zero-based like Calendar.MONTH, so month passes straight
            // through; the time of day stays at now.
            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)

            fragment?.updateDateLabel(cal.time)
            fragment?.adapter?.updateCurrentDate(cal.time)
            fragment?.checkForZeroFoodtrucks()
            scrollToTopOfList()
        }
    }
}
