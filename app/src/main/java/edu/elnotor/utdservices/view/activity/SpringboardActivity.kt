/*
 * Shows the home grid of springboard tiles and keeps it in step with downloaded data and with the
 * tile order the user picks by dragging. onCreate picks the theme from the view model, builds the
 * progress dialog and DataGetter, loads the enabled tiles from a JSON document in default shared
 * preferences, and starts a download unless the saved state says one already succeeded. The
 * download reports back through dataSuccess or dataError, which close the dialog and either reload
 * the tiles or show a connection alert. Long-press drags renumber and re-sort springboardItems,
 * then write the order back to preferences as "title:position;" pairs that arrangeSpringboardItems
 * applies on the next load.
 */
package edu.elnotor.utdservices.view.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.activities.AppMenuActivity
import edu.elnotor.utdservices.http.DataGetter
import edu.elnotor.utdservices.http.DataResponseHandler
import edu.elnotor.utdservices.logging.DebugManager
import edu.elnotor.utdservices.logging.Local
import edu.elnotor.utdservices.models.SpringboardItem
import edu.elnotor.utdservices.view.adapter.SpringboardAdapter
import edu.elnotor.utdservices.viewmodel.AppViewModel

import org.json.JSONException
import org.json.JSONObject

class SpringboardActivity : AppCompatActivity(), DataResponseHandler {

    /**
     * javaClass.name gives the fully qualified class name, which is used as the log tag.
     */
    private val TAG = this.javaClass.name

    /**
     * The single list that loading, arranging and dragging all change and that both adapters built
     * here are given.
     */
    private val springboardItems = ArrayList<SpringboardItem>()

    private var menuRight: ImageButton? = null
    private var rchome: RecyclerView? = null
    /**
     * Set to true by dataSuccess and false by dataError, and carried across recreation in the
     * saved state so that checkData skips a repeat download.
     */
    private var isDataLoaded: Boolean = false
    private var dataGetter: DataGetter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private lateinit var viewModel: AppViewModel

    private var itemTouchHelper: ItemTouchHelper? = null
    private var adapter: SpringboardAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    /**
     * This screen's own dialog, made in every onCreate. It must be set before updateData runs, or
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: ProgressDialog

    /**
     * The view model must exist before setupTheme reads it, and setTheme must run before
     * setContentView for the theme to apply. init runs before any view exists, so rchome is still
     * null while showSpringboardItems builds its first adapter; setupAdapter later attaches a
     * fresh one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModel()
        setupTheme()
        init(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupInterface()
    }

    override fun onResume() {
        super.onResume()
        // When the view model reports that a refresh is pending, the screen is rebuilt so that a
        // changed theme takes effect. The flag is then cleared so that the rebuilt activity does
        // not recreate itself again on its own onResume.
        if (viewModel.refreshSpringboardActivity(applicationContext)) {
            recreate()
            viewModel.setSpringboardActivityRefreshed(applicationContext, false)
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
    }

    /**
     * initProgressDialog has to run before checkData, because checkData may call updateData, which
     * shows the dialog.
     */
    private fun init(savedInstanceState: Bundle?) {
        setDebugging(false)
        initProgressDialog()
        initDataGetter()
        checkIfDataExists(savedInstanceState)
        showSpringboardItems()
        checkData()
        val baseUrl = applicationContext.resources.getString(R.string.base_url)
        val diningRoute = "dining.php"
        val diningRoomRoute = "room.php"
        val foodTruckRoute = "foodtruck.php"
        val dummyToken = "YOUR_API_TOKEN"
        setupDiningData(baseUrl, diningRoute, diningRoomRoute, foodTruckRoute, dummyToken)
    }

    /**
     * Starts four view model requests with the same base URL and token. How their results are used
     * is left to AppViewModel.
     */
    private fun setupDiningData(
        baseUrl: String,
        diningRoute: String,
        diningRoomRoute: String,
        foodTruckRoute: String,
        dummyToken: String
    ) {
        viewModel.getDiningData(baseUrl, diningRoute, dummyToken)
        viewModel.getDiningRoomData(baseUrl, diningRoomRoute, dummyToken)
        viewModel.getFoodTruckOpenDateData(baseUrl, foodTruckRoute, dummyToken)
        viewModel.downloadImagesForMenus(this)
    }

    private fun setupTheme() {
        if (viewModel.darkModeEnabled(applicationContext)) {
            setTheme(viewModel.getDarkModeStyle(applicationContext))
        } else {
            setTheme(viewModel.getLightModeStyle(applicationContext))
        }
    }

    /**
     * Sets the debugging flag
     */
    private fun setDebugging(flag: Boolean) {
        DebugManager.setDebugging(flag)
    }

    /**
     * Checks if the data exists in the saved state :
     */
    private fun checkIfDataExists(savedInstanceState: Bundle?) {
        // Without a saved state, isDataLoaded keeps its false default, so every fresh launch
        // downloads.
        if (savedInstanceState != null) {
            isDataLoaded = savedInstanceState.getBoolean(DATA_LOADED, false)
        }
    }

    /**
     * Method to update data
     */
    private fun updateData() {
        // The dialog is not cancelable, so it stays on screen until dataSuccess, dataError or
        // onDestroy dismisses it.
        dialog.show()
        dataGetter?.downloadAllData()
    }

    @Throws(JSONException::class)
    private fun showSpringboardItems() {
        // The list is emptied first so that a reload replaces the tiles instead of appending
        // duplicates.
        springboardItems.clear()
        val gson = Gson()
        val data = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(SPRINGBOARD_ITEMS_KEY, SPRINGBOARD_JSON_DOCUMENT)
        val items = JSONObject(data).getJSONArray(SPRINGBOARD_KEY)
        val n = items.length()
        for (i in 0 until n) {
            val item = items.get(i).toString()
            val springboardItem = gson.fromJson(item, SpringboardItem::class.java)
            // Only tiles whose enabled field is exactly the string "YES" are kept. Any other
            // value, including a missing one, hides the tile.
            if (springboardItem.enabled == "YES") {
                springboardItems.add(springboardItem)
            }
        }
        // The saved positions are applied to each item's order before sorting, so the sort follows
        // the user's arrangement through SpringboardItem's own ordering.
        arrangeSpringboardItems()
        springboardItems.sort()
        if (adapter == null) {
            adapter = SpringboardAdapter(springboardItems)
        } else {
            adapter!!.updateSpringboardItems(springboardItems)
        }
        printOrderOfItems()
    }

    private fun setupRecyclerView() {
        rchome = findViewById<RecyclerView>(R.id.rcHome)
        try {
            // Landscape gets 4 columns and portrait gets 2.
            val gridSpanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 2
            layoutManager = GridLayoutManager(this, gridSpanCount)
            rchome!!.setHasFixedSize(true)
            rchome!!.layoutManager = layoutManager
        } catch (e: IllegalArgumentException) {
            // Each catch only logs, and only when debug is true, so a failure here leaves the list
            // without a layout manager and gives no other sign.
            if (debug) Log.d(TAG, "Illegal Argument Exception: ${e.message}")
        } catch (e: RuntimeException) {
            if (debug) Log.d(TAG, "Runtime Exception: ${e.message}")
        } catch (e: Exception) {
            if (debug) Log.d(TAG, "Exception: ${e.message}")
        }
    }

    private fun initProgressDialog() {
        dialog = ProgressDialog(this)
    }

    private fun setupInterface() {
        setupSwipeRefreshLayout()
        setupMenuRight()
        setupRecyclerView()
        setupAdapter()
        setupAnimator()
        setupTouchAndSwipe()
    }

    private fun setupSwipeRefreshLayout() {
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        swipeRefreshLayout!!.setOnRefreshListener {
            // The refresh spinner is stopped at once, because the progress dialog shown by
            // updateData takes its place as the loading indicator.
            updateData()
            swipeRefreshLayout!!.isRefreshing = false
        }
    }

    private fun setupMenuRight() {
        menuRight = findViewById<ImageButton>(R.id.menuRight)
        menuRight!!.setOnClickListener {
            val intent = Intent(this@SpringboardActivity, AppMenuActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupAdapter() {
        adapter = SpringboardAdapter(springboardItems)
        rchome!!.adapter = adapter
    }

    private fun setupAnimator() {
        // The default RecyclerView animator is a SimpleItemAnimator, which the cast relies on.
        // Turning off change animations makes rebound tiles update in place instead of
        // cross-fading.
        val animator = rchome!!.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Initializes the DataGetter
     */
    private fun initDataGetter() {
        // The null check keeps a second DataGetter from being made. Setting the handler sends its
        // callbacks to this activity's dataSuccess and dataError.
        if (dataGetter == null) {
            dataGetter = DataGetter(this)
            dataGetter?.responseHandler = this
        }
    }

    //============================================================================================//
    //========================= DATA RESPONSE HANDLER =================================//
    //============================================================================================//

    override fun dataSuccess() {
        // DataGetter may call back off the main thread, so all UI work is posted to it. Parse
        // failures in showSpringboardItems are printed, and the list they cleared is redrawn.
        runOnUiThread {
            //code in here will be executed on the UI thread
            dialog.dismiss()
            try {
                isDataLoaded = true
                showSpringboardItems()
            } catch (e: Exception) {
                e.printStackTrace()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun dataError() {
        runOnUiThread {
            //code in here will be executed on the UI thread
            dialog.dismiss()
            try {
                // Clearing the flag means a restored instance of this screen will try the download
                // again through checkData.
                isDataLoaded = false
                showConnectionErrorDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showConnectionErrorDialog() {
        // The alert cannot be cancelled by tapping outside it or by pressing back, so only OK
        // closes it. The lambda's dialog parameter is the alert itself, not the progress dialog
        // field.
        val builder = AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(ERROR_CHECK_CONNECTION_TO_NETWORK)
            .setPositiveButton(OK) { dialog, id ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Applies the saved order, stored as "title:position;" pairs, to the items
     */
    private fun arrangeSpringboardItems() {
        val shref = PreferenceManager.getDefaultSharedPreferences(this)
        val order = shref.getString(ORDER_KEY, EMPTY_STR)!!
        if (order != EMPTY_STR) {
            val map = HashMap<String, String?>()
            // The stored value has the form "Dining:0;Maps:1;;". Splitting on ';' leaves trailing
            // empty strings, which are dropped. Each remaining entry must contain a colon, since
            // titleAndPosition[1] is read unconditionally. A title containing ':' or ';' would split in the
            // wrong place. If a title appears twice, the later position wins.
            val orderList = order.split(SEMICOLON.toRegex()).dropLastWhile { it.isEmpty() }
            for (entry in orderList) {
                val titleAndPosition = entry.split(COLON.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                map[titleAndPosition[0]] = titleAndPosition[1]
            }
            // Items whose title is not in the saved order keep the order they got from the JSON.
            // For "Dining:0;Maps:1;;" the map becomes Dining→"0" and Maps→"1".
            for (i in springboardItems.indices) {
                if (map.containsKey(springboardItems[i].title)) {
                    springboardItems[i].order = map[springboardItems[i].title] ?: "x"
                }
            }
        }
    }

    /**
     * Drives long-press dragging of tiles. onMove accepts every move, onMoved renumbers and
     * re-sorts the list, and clearView, run when the drag ends, re-enables pull-to-refresh and
     * redraws.
     */
    internal var itemTouchHelperCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled(): Boolean {
            // Each time the helper asks, pull-to-refresh is switched off, so a vertical drag is
            // not read as a refresh; clearView turns it back on.
            swipeRefreshLayout!!.isEnabled = false
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Tiles can be dragged in all four directions because they sit in a grid. No swipe
            // flags are given, which matches isItemViewSwipeEnabled returning false.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // The dragged view gets a minimum size of 130 pixels on each side. Returning true
            // tells the helper the move happened, which then leads to onMoved.
            viewHolder.itemView.minimumHeight = RECYCLERVIEW_MIN_HEIGHT
            viewHolder.itemView.minimumWidth = RECYCLERVIEW_MIN_WIDTH
            return true
        }

        override fun onMoved(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            fromPos: Int,
            target: RecyclerView.ViewHolder,
            toPos: Int,
            x: Int,
            y: Int
        ) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
            moveItems(fromPos, toPos)
            // By this point moveItems has already re-sorted the data, and this call moves the view
            // from the dragged holder's position to the target's.
            adapter!!.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        }

        override fun canDropOver(
            recyclerView: RecyclerView,
            current: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val shref = PreferenceManager.getDefaultSharedPreferences(this@SpringboardActivity)
            val order = StringBuilder()
            for (i in 0 until springboardItems.size) {
                order.append(springboardItems[i].title + COLON + i.toString() + SEMICOLON)
            }
            order.append(SEMICOLON)
            swipeRefreshLayout!!.isEnabled = true
            adapter!!.notifyDataSetChanged()
            printOrderOfItems()
        }
    }

    /**
     * Gives the moved item its new position and shifts each item between the two positions by one
     * step toward the gap. Items outside that range keep their order. For from=1 and to=3, item 1
     * gets "3" while items 2 and 3 get "1" and "2". For from=3 and to=1, item 3 gets "1" while
     * items 2 and 1 get "3" and "2". The list is then sorted and saved.
     */
    private fun moveItems(from: Int, to: Int) {
        if (from == to) return
        springboardItems[from].order = to.toString()
        if (from < to) {
            for (i in from + 1..to) {
                springboardItems[i].order = (i - 1).toString()
                if (i == to) break
            }
        } else {
            for (i in from - 1 downTo to) {
                springboardItems[i].order = (i + 1).toString()
                if (i == to) break
            }
        }
        springboardItems.sort()
        writeToCache()
    }

    /**
     * Records each item's current index under its title. For [Dining, Maps] this gives
     * "Dining:0;Maps:1;;", and the trailing empty entries are dropped again when
     * arrangeSpringboardItems reads it. commit writes synchronously on the calling thread.
     */
    private fun writeToCache() {
        val shref = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = shref.edit()
        val order = StringBuilder()
        for (i in 0 until springboardItems.size) {
            order.append(springboardItems[i].title + COLON + i.toString() + SEMICOLON)
        }
        order.append(SEMICOLON)
        editor.putString(ORDER_KEY, order.toString())
        editor.commit()
    }

    private fun checkData() {
        // A download runs only when this instance was not restored from a state that had already
        // loaded successfully.
        if (!isDataLoaded) {
            updateData()
        }
    }

    private fun setupTouchAndSwipe() {
        itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper!!.attachToRecyclerView(rchome)
        // Pull-to-refresh starts enabled. The drag callback later turns it off and on around each
        // drag.
        swipeRefreshLayout!!.isEnabled = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(DATA_LOADED, isDataLoaded)
    }

    override fun onDestroy() {
        // A dialog still showing (a rotation during the download) would leak this window.
        dialog.dismiss()
        super.onDestroy()
    }

    /**
     * Class used for creating a progress dialog, that can neatly handle its life cycle
     */
    inner class ProgressDialog(context: Context) : android.app.ProgressDialog(context) {

        override fun show() { try {if (!this.isShowing)  super.show()} catch (e : Exception) {if (debug) Local.err(javaClass.name,"ERROR : Showing progress")} }

        override fun dismiss() { try {if (this.isShowing) super.dismiss()} catch (e : Exception) {if (debug) Local.err(javaClass.name,"ERROR : Dismissing progress")} }

        init {
            setMessage(PROGRESS_DIALOG_LOADING_MSG)
            setCancelable(false)
        }
    }

    private fun printOrderOfItems() {
        // Logs the tile titles in their current order, one per line, and only when debug is set.
        if (debug) {
            val order = StringBuilder()
            for (item in springboardItems) {
                order.append(item.title + COMMA_NEWLINE)
            }
            Local.log(TAG, "Order of items : $order")
        }
    }

    companion object {
        private const val DATA_LOADED = "isDataLoaded"
        private const val SPRINGBOARD_ITEMS_KEY = "SpringboardItems"
        private const val SPRINGBOARD_KEY = "springboard"
        /**
         * This default is read only when preferences hold no springboard document.
         */
        private const val SPRINGBOARD_JSON_DOCUMENT = "{" + SPRINGBOARD_KEY + ":[]}"
        private const val RECYCLERVIEW_MIN_HEIGHT = 130
        private const val RECYCLERVIEW_MIN_WIDTH = 130
        private const val COLON = ":"
        private const val COMMA_NEWLINE = ",\n"
        private const val SEMICOLON = ";"
        private const val EMPTY_STR = ""
        /**
         * Width in density-independent pixels given to each column by calculateNoOfColumns.
         */
        private const val MAX_PIXEL_WIDTH_PER_COLUMN = 92
        private const val ORDER_KEY = "Order"
        private const val PROGRESS_DIALOG_LOADING_MSG = "Loading..."
        private const val OK = "OK"
        private const val ERROR_CHECK_CONNECTION_TO_NETWORK = "Please check your connection to the network"
        /**
         * One shared switch for every instance. It gates this class's logging and the dialog's
         * error reports.
         */
        var debug: Boolean = false

        fun calculateNoOfColumns(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            // Converts the screen width to density-independent pixels and truncates the result.
            // For example, 1080 px at density 3.0 gives 360 / 92 ≈ 3.9, which is 3 columns.
            return (displayMetrics.widthPixels / displayMetrics.density / MAX_PIXEL_WIDTH_PER_COLUMN).toInt()
        }
    }
}
