/*
 * View holder for one row of a RecyclerView whose details section can be expanded and collapsed.
 * The constructor looks up the row's views once. A click on the selectable layout then flips the
 * collapsed flag, shows or hides the details layout, swaps the arrow icon and, when given a
 * RecyclerView, starts a delayed transition on it. setHoursList fills seven weekday text views in
 * the details layout from the venue's regular and extended hours. showExpansionButton resets the
 * flag to collapsed and reveals the arrow, so calling it before the first click makes that click
 * expand the details.
 */
package edu.elnotor.utdservices.dining.adapters.viewholders

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.models.DiningVenue
import edu.elnotor.utdservices.dining.models.DiningVenueSchedule
import edu.elnotor.utdservices.dining.utils.DiningVenueLogic

import java.util.Calendar
import java.util.Date

/**
 * Built from either a full row layout or a bare TextView; only the first form has the views needed
 * for expansion and hours.
 */
class DetailsViewHolder : RecyclerView.ViewHolder {

    private lateinit var view: View

    private var selectableItemLayout: ConstraintLayout? = null
    private var bannerImageView: ImageView? = null
    private var logoImageView: ImageView? = null

    private var textView: TextView
    private var itemIcon: ImageView? = null
    private var expansionIcon: ImageView? = null

    private var detailsLayout: ConstraintLayout? = null

    /**
     * Starts false; each click inverts it, and true means the details are hidden.
     */
    private var isCollapsed = false
    private var numberOfRemovedItems = 0

    /**
     * Only gates the error logs; the schedule log in setHoursList is written whatever its value.
     */
    var debug = true

    private val TAG = this.javaClass.simpleName

    /**
     * The up arrow is shown while the details are expanded and the down arrow while they are
     * collapsed.
     */
    private val COLLAPSE_ICON = R.drawable.ic_keyboard_arrow_up_black_24dp
    private val EXPAND_ICON = R.drawable.ic_keyboard_arrow_down_black_24dp

    /**
     * Each findViewById yields null if the inflated layout lacks that id, and the null checks
     * below then skip that view. The cast of item_text to TextView throws if that id is missing.
     */
    constructor(v: View) : super(v) {
        view = v
        selectableItemLayout = v.findViewById(R.id.selectable_item_layout)
        bannerImageView = v.findViewById(R.id.banner_image_view)
        logoImageView = v.findViewById(R.id.item_logo_view)

        detailsLayout = v.findViewById(R.id.includedDetailLayout)
        expansionIcon = v.findViewById(R.id.expansion_icon)
        itemIcon = v.findViewById(R.id.item_icon)
        textView = v.findViewById(R.id.item_text) as TextView
    }

    /**
     * With this form, every other view field stays null, so the image, expansion and hours methods
     * do nothing beyond their debug logs.
     */
    constructor(v: TextView) : super(v) {
        textView = v
    }

    fun setItemText(text: String) {
        if (textView != null) textView.setText(text)
    }

    /**
     * Acts only when true: wrapping is turned on by disabling single-line mode, and false leaves
     * the current setting unchanged.
     */
    fun setItemTextWrapped(isTextWrapped: Boolean) {
        if (isTextWrapped) {
            textView.setSingleLine(!isTextWrapped)
            textView.setHorizontalScrollBarEnabled(false)
        }
    }

    /**
     * Acts only when true, giving one line cut off with an ellipsis at the end; false changes
     * nothing.
     */
    fun setItemTextSingleLineEllipsized(isSingleLine: Boolean) {
        if (isSingleLine) {
            textView.setSingleLine(isSingleLine)
            textView.setHorizontalScrollBarEnabled(false)
            textView.setEllipsize(TextUtils.TruncateAt.END)
        }
    }

    fun setItemImage(imageId: Int) {
        if (itemIcon != null) itemIcon!!.setImageResource(imageId)
    }

    private fun setDetailsActionListener() {
        setDetailsActionListener(null)
    }

    /**
     * With a null recyclerView the row still toggles, but without animation. Trace: the flag is
     * false, so the first click sets it true, hides the details and shows the down arrow; the
     * second click reverses all of this.
     */
    fun setDetailsActionListener(recyclerView: RecyclerView?) {
        if (selectableItemLayout != null) {
            selectableItemLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    setCollapsed(!isCollapsed)
                    // The activated state mirrors the collapsed flag, so a state-based background
                    // on the row can follow it.
                    if (selectableItemLayout != null) selectableItemLayout!!.isActivated = isCollapsed

                    setDetailsLayoutVisibility(isCollapsed)
                    setExpansionActionIcon(isCollapsed)
                    animate(recyclerView)
                    setExpansionActionIcon(isCollapsed)
                }
            })
        } else if (debug) {
            Log.d(TAG, "error: could not set listener - expansion icon is null.")
        }
    }

    /**
     * Does nothing when the row has no expansion icon. It does not hide the details layout; it
     * only sets the flag and the arrow.
     */
    fun showExpansionButton() {
        if (expansionIcon != null) {
            // default: collapsed
            setIsCollapsed(true)
            setExpansionActionIcon(isCollapsed)
            if (expansionIcon != null) expansionIcon!!.visibility = View.VISIBLE
        }
    }

    private fun setIsCollapsed(isCollapsed: Boolean) {
        this.isCollapsed = isCollapsed
    }

    private fun animate(recyclerView: RecyclerView?) {
        // Framework transitions need API 19 (KITKAT); on older devices the change happens without
        // animation.
        if (recyclerView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(recyclerView)
        }
    }

    private fun setCollapsed(isCollapsed: Boolean) {
        this.isCollapsed = isCollapsed
    }

    fun setItemIconVisibility(visibility: Int) {
        if (itemIcon != null) itemIcon!!.visibility = visibility
    }

    fun setItemTextSize(textSize: Float) {
        textView.setTextSize(textSize)
    }

    /**
     * Each weekday view is filled with DiningVenueLogic.hoursForDay for that Calendar day, the
     * current date, and the venue's hours and extendedHours; a missing day view is skipped. The
     * venueSchedule argument is only logged.
     */
    fun setHoursList(venueSchedule: DiningVenueSchedule, venue: DiningVenue) {
        Log.d(TAG, venueSchedule.toString())

        if (detailsLayout != null) {
            var textView = detailsLayout?.findViewById(R.id.sundayTextView) as TextView?
            if (textView != null) textView.text = DiningVenueLogic.hoursForDay(Date(), Calendar.SUNDAY, venue.hours, venue.extendedHours)

            textView = detailsLayout?.findViewById(R.id.mondayTextView) as TextView?
            if (textView != null) textView.text = DiningVenueLogic.hoursForDay(Date(), Calendar.MONDAY, venue.hours, venue.extendedHours)

            textView = detailsLayout?.findViewById(R.id.tuesdayTextView) as TextView?
            if (textView != null) textView.text = DiningVenueLogic.hoursForDay(Date(), Calendar.TUESDAY, venue.hours, venue.extendedHours)

            textView = detailsLayout?.findViewById(R.id.wednesdayTextView) as TextView?
            if (textView != null) textView.text = DiningVenueLogic.hoursForDay(Date(), Calendar.WEDNESDAY, venue.hours, venue.extendedHours)

            textView = detailsLayout?.findViewById(R.id.thursdayTextView) as TextView?
            if (textView != null) textView.text = DiningVenueLogic.hoursForDay(Date(), Calendar.THURSDAY, venue.hours, venue.extendedHours)

            textView = detailsLayout?.findViewById(R.id.fridayTextView) as TextView?
            if (textView != null) textView.text = DiningVenueLogic.hoursForDay(Date(), Calendar.FRIDAY, venue.hours, venue.extendedHours)

            textView = detailsLayout?.findViewById(R.id.saturdayTextView) as TextView?
            if (textView != null) textView.text = DiningVenueLogic.hoursForDay(Date(), Calendar.SATURDAY, venue.hours, venue.extendedHours)
        } else if (debug) {
            val error = if (detailsLayout != null && detailsLayout!!.visibility == View.VISIBLE) " null." else " not visible."
            Log.d(TAG, "error: could not set hours list - detailsLayout is $error")
        }
    }

    /**
     * GONE removes the details from the layout pass, so the row shrinks, rather than just becoming
     * invisible.
     */
    private fun setDetailsLayoutVisibility(isCollapsed: Boolean) {
        if (detailsLayout != null) {
            if (isCollapsed) {
                if (detailsLayout != null) detailsLayout!!.visibility = View.GONE
            } else {
                if (detailsLayout != null) detailsLayout!!.visibility = View.VISIBLE
            }
        } else if (debug) {
            Log.d(TAG, "error: could not make details layout visible - detailsLayout is null.")
        }
    }

    private fun setExpansionActionIcon(isCollapsed: Boolean) {
        if (expansionIcon != null) {
            if (isCollapsed) {
                if (expansionIcon != null) expansionIcon!!.setBackgroundResource(EXPAND_ICON)
            } else {
                if (expansionIcon != null) expansionIcon!!.setBackgroundResource(COLLAPSE_ICON)
            }
        } else if (debug) {
            Log.d(TAG, "error: could not set icon based on expansion - expansionIcon is null.")
        }
    }

    /**
     * The cast throws if the view is not a ConstraintLayout.
     */
    private fun getParentLayout(view: View?): ConstraintLayout {
        return view as ConstraintLayout
    }

    private fun getChildLayout(view: View): ConstraintLayout {
        // The cast throws if item_constraintview is absent or is another type.
        return view.findViewById(R.id.item_constraintview) as ConstraintLayout
    }

    private fun defineDetailsLayout(view: View) {
        // Because a non-null root is passed, the inflated layout is attached to view, and inflate
        // returns that root.
        val inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        detailsLayout = inflater!!.inflate(R.layout.expandable_item_schedule_layout, view as ViewGroup) as ConstraintLayout
    }

    private fun addLayout(parent: ConstraintLayout, child: View) {
        parent.addView(child)
    }

    // Makes RecyclerView item disappear.
    fun removeItem() {
        Log.d(TAG, "removeItem()")
        // Only hides the row's view; the adapter's data and item count are unchanged.
        view.visibility = View.GONE
    }

}
