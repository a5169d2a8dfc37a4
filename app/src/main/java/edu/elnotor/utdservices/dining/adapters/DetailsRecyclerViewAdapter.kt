/*
 * Fills a RecyclerView with three to five detail rows for one dining venue: name, location,
 * today's hours, then phone and website when those strings are non-empty. The four-argument
 * constructor stores the venue and runs init, which caches the phone and URL and fixes the row
 * count once. onBindViewHolder then maps each position to a setup method, and each method sets up
 * the DetailsViewHolder through thin wrappers. The hours row also loads a weekly schedule into the
 * holder and makes the row expandable. The phone and URL rows launch the dialer or browser through
 * AppCaller after a validity check.
 */
package edu.elnotor.utdservices.dining.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.adapters.viewholders.DetailsViewHolder
import edu.elnotor.utdservices.dining.models.DiningRoom
import edu.elnotor.utdservices.dining.models.DiningVenue
import edu.elnotor.utdservices.dining.models.DiningVenueSchedule
import edu.elnotor.utdservices.dining.parsers.DiningHoursParser
import edu.elnotor.utdservices.dining.utils.ContactInfoHelper
import edu.elnotor.utdservices.dining.utils.DateTimeHelper
import edu.elnotor.utdservices.dining.utils.DiningVenueLogic
import edu.elnotor.utdservices.utils.AppCaller

import java.util.Locale

// Adapter for the expandable list view
// Provides the details section while the card is in focus
// Individual detail items within the list view
class DetailsRecyclerViewAdapter() : RecyclerView.Adapter<DetailsViewHolder>() {
    /**
     * Read only by the click handlers; while it is null, taps do nothing.
     */
    private var context: Context? = null
    /**
     * Handed to the holder so the hours row can expand; if it is null, no expansion listener is
     * attached.
     */
    private var recyclerView: RecyclerView? = null
    private var venue: DiningVenue? = null
    /**
     * Set once in setListSize to a value from 3 to 5 and returned as is by getItemCount.
     */
    private var listItemCount: Int = 0
    /**
     * An empty string here means the phone row is left out, and the same holds for webUrl below.
     */
    private var phoneNumber = EMPTY_STRING
    private var webUrl = EMPTY_STRING
    /**
     * Holds only the most recently created holder and is overwritten on every onCreateViewHolder.
     */
    private var viewHolder: DetailsViewHolder? = null
    private var removedItemCount: Int = 0

    /**
     * Only this constructor sets up state; the no-argument primary leaves venue null and the count
     * at 0, so no rows are bound.
     */
    constructor(context: Context, venue: DiningVenue, recyclerView: RecyclerView) : this() {
        this.context = context
        this.venue = venue
        this.recyclerView = recyclerView
        // Has to run after venue is assigned, because setValues reads from it.
        init()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsViewHolder {
        val itemLayoutView = getItemLayoutView(parent)
        viewHolder = DetailsViewHolder(itemLayoutView)
        return viewHolder as DetailsViewHolder
    }

    private fun init() {
        setValues()
        setListSize()
    }

    private fun setValues() {
        // A null phone or URL throws instead of becoming empty, so the venue must supply both,
        // even if as empty strings.
        phoneNumber = venue?.phone ?: throw NullPointerException()
        webUrl = venue?.websiteUrl ?: throw NullPointerException()
    }

    /**
     * Example: a phone number with an empty URL gives 3 + 1 = 4 rows.
     */
    private fun setListSize() {
        // title, location and hours are always shown
        listItemCount = 3

        if (phoneNumber.isNotEmpty()) {
            ++listItemCount
        }

        if (webUrl.isNotEmpty()) {
            ++listItemCount
        }
    }

    /**
     * With both phone and URL set, positions 3 and 4 are phone and URL. With no phone, the URL
     * moves up to position 3, and because the count is then 4, position 4 is never bound.
     */
    override fun onBindViewHolder(holder: DetailsViewHolder, position: Int) {
        if (position == TITLE_POSITION) {
            setupTitleItem(holder)
        } else if (position == LOCATION_POSITION) {
            setupLocationItem(holder)
        } else if (position == HOURS_POSITION) {
            setupHoursItem(holder)
        } else if (position == PHONE_POSITION && phoneNumber.isNotEmpty()) {
            setupPhoneItem(holder, position)
        } else if (position == PHONE_POSITION && webUrl.isNotEmpty()) {
            setupUrlItem(holder, position)
        } else if (position == URL_POSITION && webUrl.isNotEmpty()) {
            setupUrlItem(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return listItemCount
    }


    private fun setupTitleItem(holder: DetailsViewHolder) {
        val text = venue?.name ?: throw NullPointerException()
        setItemText(holder, text)
        setItemTextSize(holder, TITLE_TEXT_SIZE)
        setIconVisibility(holder, View.GONE)
    }

    private fun setupLocationItem(holder: DetailsViewHolder) {
        val text: String?

        if (venue?.category?.toLowerCase(Locale.getDefault()) == "online") {                           // is venue an online-only venue
            text = "Starship and Boost App Only"
        } else {                                                                                 // otherwise always building - room number
            val room: DiningRoom? = venue?.room
            // A null room gives null text, which setItemText shows as an empty string.
            text = room?.let { it.building + SPACE + it.name }
        }

        setItemText(holder, text)
        setItemImage(holder, R.drawable.ic_location)
        setIconVisibility(holder, View.VISIBLE)
    }

    private fun setupHoursItem(holder: DetailsViewHolder) {
        val text: String?
        val currentHour: String
        val currentMin: String
        val closeHour: String
        val closeMin: String

        // This text stays only when hours is null or empty, and then no expansion button or
        // listener is added.
        setItemText(holder, "No Hours Available")                                      // set default text value

        if (venue?.hours != null
                && venue!!.hours!!.size > 0) {
            setHoursList(holder, venue!!)

            val today = DateTimeHelper.currentDay
            val currentTime = DateTimeHelper.currentTime
            currentHour = currentTime.split(COLON)[0]                                           // split current time into hour and minute
            currentMin = currentTime.split(COLON)[1]

            // The first hours entry's endTime must be non-null and contain a colon, or the split
            // indexing throws.
            val closeTime = venue!!.hours!![0].endTime
                    ?: throw NullPointerException()
            closeHour = closeTime.split(COLON)[0]
            closeMin = closeTime.split(COLON)[1]

            // Both hours and extendedHours must be non-null at this point, or a
            // NullPointerException is thrown.
            text = DiningVenueLogic.todaysOpenHours(                               // sets text accordingly
                    venue!!.hours
                            ?: throw NullPointerException(),
                    venue!!.extendedHours
                            ?: throw NullPointerException())

            // A null or empty result from todaysOpenHours is shown as "Closed".
            setItemText(holder,                                                                 // set text determined above
                    if (text == null || text == EMPTY_STRING)
                        CLOSED
                    else
                        text)

            showExpansionButton(holder)
            setItemActionListener(holder)                                                       // enable ability to open hours section
        }

        setItemImage(holder, R.drawable.ic_clock)
        setIconVisibility(holder, View.VISIBLE)
    }

    private fun setupPhoneItem(holder: DetailsViewHolder, position: Int) {
        if (phoneNumber.isNotEmpty()) {
            setItemText(holder, phoneNumber)
            setItemImage(holder, R.drawable.ic_phone)
            setIconVisibility(holder, View.VISIBLE)

            // The lambda reads the field only when the row is clicked, but the field does not
            // change after init.
            holder.itemView.setOnClickListener { callPhoneNumber(phoneNumber) }
        }
    }

    private fun setupUrlItem(holder: DetailsViewHolder, position: Int) {
        if (webUrl.isNotEmpty()) {
            setItemText(holder, webUrl)
            // Keeps a long URL on one line, ending in an ellipsis instead of wrapping.
            setItemTextSingleLineEllipsized(holder, true)
            setItemImage(holder, R.drawable.ic_website)
            setIconVisibility(holder, View.VISIBLE)

            holder.itemView.setOnClickListener { openBrowserForUrl(webUrl) }
            holder.itemView.setOnLongClickListener {
                copyUrlToClipboard(webUrl)                                                      // copy to clipboard
            }
        }
    }

    private fun getItemLayoutView(parent: ViewGroup): View {
        // attachToRoot is false because the RecyclerView attaches the view itself, while parent
        // still supplies the layout params.
        return LayoutInflater.from(parent.context)
                .inflate(R.layout.expandable_item_layout, parent, false)
    }

    private fun setIconVisibility(holder: DetailsViewHolder, visibility: Int) {
        holder.setItemIconVisibility(visibility)
    }

    private fun setItemText(holder: DetailsViewHolder, text: String?) {
        // Null text is turned into an empty string before it reaches the holder.
        holder.setItemText(text ?: EMPTY_STRING)
    }

    private fun setItemTextSize(holder: DetailsViewHolder, textSize: Float) {
        holder.setItemTextSize(textSize)
    }

    private fun setItemTextWrap(holder: DetailsViewHolder, isTextWrapped: Boolean) {
        holder.setItemTextWrapped(isTextWrapped)
    }

    private fun setItemTextSingleLineEllipsized(holder: DetailsViewHolder, isSingleLine: Boolean) {
        holder.setItemTextSingleLineEllipsized(isSingleLine)
    }

    private fun setItemImage(holder: DetailsViewHolder, imageId: Int) {
        holder.setItemImage(imageId)
    }

    private fun setItemActionListener(holder: DetailsViewHolder) {
        // With a null recyclerView, the only trace is a debug log, and the row stays
        // non-expandable.
        if (recyclerView != null) {
            holder.setDetailsActionListener(recyclerView!!)
        } else if (debug) {
            Log.d(TAG, "error: recyclerView is null")
        }
    }

    private fun showExpansionButton(holder: DetailsViewHolder) {
        holder.showExpansionButton()
    }

    /**
     * A negative index from checkTodaysDate means today has no extended entry, so the regular
     * weekly hours are used. Otherwise that extended entry's hours fill the schedule, and
     * extendedHours is then assumed non-null.
     */
    private fun setHoursList(holder: DetailsViewHolder, venue: DiningVenue): DiningVenueSchedule {
        val venueSchedule = DiningVenueSchedule()

        setExtendedHoursList(venue, venueSchedule)

        val index = DiningHoursParser.checkTodaysDate(venueSchedule)

        // check weekly hours if no extended hours available
        if (index < 0) {
            DiningHoursParser.setWeeklyHours(venueSchedule, venue.hours)
        } else {                                                                                 // else load daily exception hours
            DiningHoursParser.setWeeklyHours(venueSchedule, venue.extendedHours!![index].hours)
        }

        // The holder receives the finished schedule together with the venue to show the expanded
        // hours.
        holder.setHoursList(venueSchedule, venue)                                       // load view

        return venueSchedule
    }

    private fun setExtendedHoursList(venue: DiningVenue, venueSchedule: DiningVenueSchedule) {
    }

    private fun openBrowserForUrl(url: String) {
        // A URL that fails validation, or a missing context, is ignored with no message.
        if (context != null && ContactInfoHelper.validWebUrl(url)) {
            AppCaller.browser(context!!, url)
        }
    }

    private fun callPhoneNumber(number: String) {
        // Same guard as the browser call, but checking the number with validPhoneNumber.
        if (context != null && ContactInfoHelper.validPhoneNumber(number)) {
            AppCaller.dialer(context!!, number)
        }
    }

    private fun copyUrlToClipboard(url: String): Boolean {
        return true
    }

    companion object {

        // individual item positions within expansion list
        private val TITLE_POSITION = 0
        private const val LIST_ITEM_COUNT = 5
        /**
         * Fixed row indexes. URL_POSITION is reached only when a phone row sits at index 3.
         */
        private val LOCATION_POSITION = 1
        private val HOURS_POSITION = 2
        private val PHONE_POSITION = 3
        private val URL_POSITION = 4

        private val TITLE_TEXT_SIZE = 22f

        private val SPACE = " "
        private val COLON = ":"
        private const val DASH = "-"
        private val CLOSED = "Closed"
        private val EMPTY_STRING = ""

        private val TAG = javaClass.simpleName
        /**
         * When true, enables the Log.d call in setItemActionListener. It is public and mutable, so
         * other code can switch it off.
         */
        var debug = true
    }
}// End of DetailsRecyclerViewAdapter
