/*
 * Shows parking availability read from a JSON string in default shared preferences as a list of
 * structure headers and rows, with rows hidden according to per-lot and per-permit boolean
 * preferences. On creation the stored string is parsed with Gson into Parking objects, filtered,
 * and flattened into adapter items for a RecyclerView. A ParkingDataHelper gets a callback that
 * re-reads the preferences, rebuilds both lists in place and asks the adapter to redraw on the UI
 * thread. A ParkingProgressBar timer is started in onStart and torn down in onStop and onDestroy.
 */
package edu.elnotor.utdservices.parking.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.parking.adapters.ParkingAdapter
import edu.elnotor.utdservices.parking.data.ParkingDataHelper
import edu.elnotor.utdservices.parking.items.AdapterItem
import edu.elnotor.utdservices.parking.items.ParkingHeaderItem
import edu.elnotor.utdservices.parking.items.ParkingRowItem
import edu.elnotor.utdservices.parking.models.Parking
import edu.elnotor.utdservices.parking.ui.ParkingProgressBar
import edu.elnotor.utdservices.viewmodel.AppViewModel

import org.json.JSONException
import org.json.JSONObject

class ParkingActivity: AppCompatActivity()
{
   companion object
   {
      // Only controls whether filterItemsWithParkingOptions logs the exceptions it catches.
      var debug = true

      // Keys
      private var PARKING_KEY = "parking"
   }

   // Refs
      // Model
      private lateinit var viewModel: AppViewModel

      // UI
      private var parkingProgressBar: ParkingProgressBar? = null
      /**
       * Holds the key of the stored JSON string in preferences and also the key of the array
       * inside that JSON object.
       */
      private var recyclerView: RecyclerView? = null
      /**
       * Copied from the progress bar once, during setupUi.
       */
      private var progressBarTimer: CountDownTimer? = null
      /**
       * Built over the same adapterItems instance, which is later cleared and refilled in place
       * rather than replaced.
       */
      private var adapter: ParkingAdapter? = null

      // Helper
      private var parkingDataHelper: ParkingDataHelper? = null
      /**
       * Runs updateDataListAndRefresh; it must exist before setupHelpers, because the helper
       * receives this field's value at construction.
       */
      private var dataFetchCallback: Runnable? = null

      // Data
      private var adapterItems: MutableList<AdapterItem>?= null
      private var parkingData: String? = null
      /**
       * Parsed and filtered entries. Each refresh clears and refills the same instance.
       */
      private var parkingList: MutableList<Parking>? = null
      private var sharedPreferences: SharedPreferences? = null

   // Init
   override fun onCreate(savedInstanceState: Bundle?)
   {
      // The view model is needed by setupTheme, and the theme has to be applied before
      // setContentView so the inflated layout uses it.
      super.onCreate(savedInstanceState)
      setupViewModel()
      setupTheme()
      setContentView(R.layout.activity_parking)
      // Depends on the content view, because setupUi looks up views by id.
      init()

   }

   override fun onStart()
   {
      super.onStart()
      // Creates a timer only if the bar has none, so a repeated onStart does not start a second
      // one.
      createProgressBarTimer()
      // Re-reads preferences on every start, so changes made while the activity was stopped, such
      // as on the options screen, show up when it returns.
      updateDataListAndRefresh()
   }

   override fun onStop()
   {
      super.onStop()
      // Clears the bar's progress before its timer is dropped.
      resetProgressBar()
      destroyProgressBarTimer()
   }

   override fun onDestroy()
   {
      resetProgressBar()
      parkingProgressBar?.destroy()
      destroyDataFetchCallback()
      destroyProgressBarTimer()
      super.onDestroy()
   }

   private fun setupViewModel()
   {
      viewModel = ViewModelProviders.of(this)
         .get(AppViewModel::class.java)
   }

   private fun setupTheme()
   {
      if (viewModel.darkModeEnabled(applicationContext))
         setTheme(viewModel.getDarkModeStyle(applicationContext))
      else
         setTheme(viewModel.getLightModeStyle(applicationContext))
   }

   private fun init()
   {
      // Order matters: preferences feed the dataset, the callback feeds the helper, and the helper
      // feeds the progress bar built in setupUi.
      setupSharedPrefs(this)
      setupDataset()
      setupCallbacks()
      setupHelpers()
      setupUi()
   }

   // Setup
      // Dataset
      private fun setupDataset()
      {
         retrieveParkingData()
         setupParkingInstances()
         setupAdapterItems()
      }

      // Callbacks
      private fun setupCallbacks()
      {
         dataFetchCallback = object : Runnable {
            override fun run()
            {
               updateDataListAndRefresh()
            }
         }
      }

      // Parking Data Helper
      private fun setupHelpers()
      {
         // Passing this activity and the callback lets the helper trigger refreshes; the same
         // helper is then given to the progress bar.
         parkingDataHelper = ParkingDataHelper(this, dataFetchCallback)
      }

      private fun setupUi()
      {
         setupHeading("Parking")
         setupBarBackButton()
         setupParkingProgressBar()
         // Must follow setupParkingProgressBar; otherwise the bar is still null and the timer
         // stays null.
         setupParkingBarTimer()
         // Needs adapterItems from setupDataset. setupRecyclerView then attaches this adapter.
         setupRecyclerViewAdapter()
         setupRecyclerView()
      }

   private fun setupParkingProgressBar()
   {
      // The bar is built once per activity instance, even if setupUi runs again.
      if (parkingProgressBar == null)
      {
         parkingProgressBar = ParkingProgressBar(
            findViewById(R.id.parking_progressBar),
            findViewById(R.id.parking_timestamp),
            parkingDataHelper
         )
      }
   }

   private fun setupParkingBarTimer()
   {
      progressBarTimer = parkingProgressBar?.countDownTimer
   }

   private fun resetProgressBar()
   {
      parkingProgressBar?.resetProgress()
   }

   private fun createProgressBarTimer()
   {
      val bar = parkingProgressBar
      if (bar != null && !bar.hasTimer())
         bar.createAndStartTimer()
   }

   private fun destroyProgressBarTimer()
   {
      parkingProgressBar?.destroyTimer()
   }

   private fun destroyDataFetchCallback()
   {
      // Only clears this activity's reference; the helper keeps whatever it received at
      // construction.
      dataFetchCallback = null
   }

   private fun setupRecyclerViewAdapter()
   {
      adapter = ParkingAdapter(adapterItems)
   }

   private fun setupRecyclerView()
   {
      recyclerView = findViewById(R.id.recycler_view)

      if (recyclerView != null)
      {
         val linLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
         recyclerView!!.layoutManager = linLayoutManager
         recyclerView!!.adapter = adapter
      }
   }

   // Adapter Items
   private fun setupAdapterItems()
   {
      adapterItems = ArrayList()
      addAdapterItems(adapterItems)
   }

   private fun updateAdapterItemsList()
   {
      adapterItems?.clear()
      addAdapterItems(adapterItems)
   }

   private fun addAdapterItems(adapterItems: MutableList<AdapterItem>?)
   {
      // Builds nothing while parsing has not produced a list yet.
      if (parkingList != null)
      {
         // Starting from an empty name means the first item gets a header unless its own name is
         // empty.
         var currStructureName = ""

         for (item in parkingList!!)
         {
            // A header is emitted whenever the name changes from the previous item, not once per
            // unique name. For names A, A, B, A the output is header A, two rows, header B, one
            // row, header A, one row.
            if (item.name != currStructureName)
            {
               addParkingHeader(adapterItems, item.name)
               currStructureName = item.name
            }
            addParkingRow(adapterItems, item)
         }
      }
   }

   private fun getPermitBgColor(item: Parking): Int
   {
      when(item.parkingOption)
      {
         "Pay By Space" -> return resources.getColor(R.color.pbs_permit)
         "Orange" -> return resources.getColor(R.color.orange_permit)
         "Purple" -> return resources.getColor(R.color.purple_permit)
         "Green" -> return resources.getColor(R.color.green_permit)
         "Gold" -> return resources.getColor(R.color.gold_permit)
      }
      // Any option not matched above, including unknown text, falls back to the Pay By Space
      // colour.
      return resources.getColor(R.color.pbs_permit)
   }

   private fun addParkingHeader(dataset: MutableList<AdapterItem>?, structureName: String)
   {
      dataset?.add(ParkingHeaderItem(structureName,"Permit/Level", "Spaces"))
   }

   private fun addParkingRow(dataset: MutableList<AdapterItem>?, parking: Parking)
   {
      dataset?.add(ParkingRowItem(getLevelLabel(parking), parking.available, getPermitBgColor(parking), resources.getColor(R.color.black)))
   }

   private fun getLevelLabel(parking: Parking): String
   {
      // For a level of "3" and option "Green" the label is "3 Green".
      return parking.level + " " + parking.parkingOption
   }

   private fun updateAdapterData()
   {
      updateAdapterItemsList()
      adapter?.updateData(adapterItems)
   }

   // UI
   private fun setupBarBackButton()
   {
      var back_button = findViewById<LinearLayout>(R.id.back_linearlayout_3)
      // set on-click listener
      if(back_button != null){
         back_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               finish() //finishing activity
            }
         })
      }

      var settings_button = findViewById<ImageButton>(R.id.menuRight_3)
      // set on-click listener
      if(settings_button != null) {
         settings_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               val intent = Intent(v.context, ParkingOptionsActivity::class.java)
               startActivity(intent)
            }
         })
      }
   }

   private fun setupHeading(text: String)
   {
      findViewById<TextView>(R.id.heading_textview_3)?.let{
         it.text = text
      }
   }

   // Shared Prefs
   private fun setupSharedPrefs(context: Context)
   {
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
   }

   private fun retrieveParkingData()
   {
      // Yields an empty string when nothing is stored; addParkingInstances then fails to parse it
      // and adds no entries.
      parkingData = sharedPreferences?.getString(PARKING_KEY, "")
   }

   // Parking Objects
   private fun setupParkingInstances()
   {
      parkingList = ArrayList()
      parkingList?.let {
         addParkingInstances(it)
      }
   }

   private fun updateParkingDataList()
   {
      parkingList?.let{
         it.clear()
         addParkingInstances(it)
      }
   }

   private fun updateDataListAndRefresh()
   {
      retrieveParkingData()
      updateParkingDataList()
      // The lists are rebuilt on the calling thread, which can be the helper's callback thread,
      // while only the adapter notification is posted to the UI thread below.
      updateAdapterItemsList()
      // update the UI thread and call notifyDataSetChanged()
      runOnUiThread(object : Runnable {
         override fun run() {
            adapter?.notifyDataSetChanged()
         }
      })
   }

   private fun addParkingInstances(parkingList: MutableList<Parking>){
      try {
         // Expects an object whose "parking" array holds one element per entry. Empty or malformed
         // text throws JSONException, which is caught below.
         val jsonObject = JSONObject(parkingData)
         val jsonArray = jsonObject.getJSONArray(PARKING_KEY)
         val length = jsonArray.length()
         for (i in 0 until length) {
            var gson = Gson()
            // Each array element is turned back into text and mapped by Gson onto Parking fields.
            val parking = gson.fromJson<Parking>(
               jsonArray.get(i).toString(),
               Parking::class.java
            )

            parkingList.add(parking)
         }
         // Filters the parkingList field rather than the parameter; every caller passes that same
         // field, so both refer to one list. If parsing throws partway, earlier entries stay in
         // the list unfiltered.
         filterItemsWithParkingOptions()
      } catch (e: JSONException) {
         e.printStackTrace()
      }
   }

   private fun filterItemsWithParkingOptions()
   {
      parkingList?.let{ list ->
         try {
            // Removing through the iterator lets entries be dropped while the list is being
            // walked.
            val iter: MutableListIterator<Parking> = list.listIterator()
            var item: Parking?
            var itemLotName: String
            var itemParkingOptionName: String

            while (iter.hasNext()) {
               item = iter.next()
               itemLotName = item.name
               itemParkingOptionName =
                  item.parkingOption.replace(" ".toRegex(), "-")

               val showLotItem = PreferenceManager.getDefaultSharedPreferences(this)
                  .getBoolean(itemLotName, true)

               val showParkingOptionItem = PreferenceManager.getDefaultSharedPreferences(this)
                  .getBoolean(itemParkingOptionName, true)

               // An entry is kept only when both its lot and its permit option are enabled; either
               // one being false removes it.
               if (showLotItem && showParkingOptionItem) continue
               iter.remove()
            }
         }
         catch (e: java.lang.Exception) {
            // Exceptions are swallowed either way. The flag only decides whether they are logged.
            if (debug)
            {
               Log.e(this.javaClass.canonicalName,
                  "filterItemsWithParkingOptions() – experienced an exception: ");
                  e.printStackTrace()
            }
         }
      }
   }

}
