/*
 * Drives a springboard grid whose cells come from one of two lists, either SpringboardItem entries
 * or Menu.MenuItem entries, and lets the user reorder them by dragging. Binding reads the list for
 * the position, loads the cell image, sets its title and attaches a click listener. A tap maps the
 * cell's title, then its function string, to a screen, a browser view or an outside web intent.
 * Drag callbacks reorder the backing list in place and then rebind every cell. Click listeners
 * capture their bound position, so that rebind keeps each tap pointed at the right entry.
 */
package edu.elnotor.utdservices.view.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.activities.AboutActivity
import edu.elnotor.utdservices.activities.FeedbackActivity
import edu.elnotor.utdservices.activities.MenuActivity
import edu.elnotor.utdservices.browser.BetterBrowser
import edu.elnotor.utdservices.dining.DiningActivity
import edu.elnotor.utdservices.maps.MapsActivity
import edu.elnotor.utdservices.models.Menu
import edu.elnotor.utdservices.models.SpringboardItem
import edu.elnotor.utdservices.parking.activities.ParkingActivity
import edu.elnotor.utdservices.transit.TransitActivity
import edu.elnotor.utdservices.utils.PicassoDownloader

import kotlin.math.roundToLong

class SpringboardAdapter(var items: MutableList<SpringboardItem>?) : RecyclerView.Adapter<SpringboardAdapter.ViewHolder>(), DraggableItemAdapter<SpringboardAdapter.ViewHolder> {

    private val TAG = this::class.java.simpleName

    /**
     * Set by the secondary constructor, which leaves items null; when items is non-null,
     * getItemCount uses items instead.
     */
    var menuItems: MutableList<Menu.MenuItem>? = null

    constructor(menuItems: MutableList<Menu.MenuItem>, value: Boolean) : this(null) {
        this.menuItems = menuItems
    }

    class ViewHolder(v: View) : AbstractDraggableItemViewHolder(v) {
        var imageView: AppCompatImageView = v.findViewById(R.id.springboardGridItemImage)
        var textView: TextView = v.findViewById(R.id.springboardGridItemText)
        /**
         * Points at the image, so onCheckCanStartDrag only starts a drag when the touch falls on
         * the picture and not on the title text.
         */
        var dragHandle: View? = imageView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpringboardAdapter.ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.gridlayout, parent, false)

        // Sizes are raw pixels, so every new cell is at least 200 by 200 px whatever the screen
        // density.
        v.minimumWidth = 200
        v.minimumHeight = 200

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: SpringboardAdapter.ViewHolder, position: Int) {

        val view = holder.itemView
        val context = view.context

        setupImage(holder, position, context)

        // Both lists are checked, and if both were set, the menu title would overwrite the item
        // title.
        if (items != null) {
            setupTitle(holder, items!![position].title)
        }

        if (menuItems != null) {
            setupTitle(holder, menuItems!![position].title)
        }

        setupOnClickListener(holder, position, context)
    }

    /**
     * items wins over menuItems, so the count matches whichever list onBindViewHolder indexes
     * first.
     */
    override fun getItemCount() = when {
        items != null -> items?.size ?: 0
        menuItems != null -> menuItems?.size ?: 0
        else -> 0
    }


    override fun onCheckCanStartDrag(holder: ViewHolder, position: Int, x: Int, y: Int): Boolean {
        val drag = holder.dragHandle!!
        val handleWidth = drag.width
        val handleHeight = drag.height
        val handleLeft = drag.left
        val handleTop = drag.top
        // Half-open hit test against the handle's bounds in its parent. With left 10 and width
        // 100, x = 10 passes and x = 110 fails.
        return x >= handleLeft && x < handleLeft + handleWidth && y >= handleTop && y < handleTop + handleHeight
    }

    override fun onGetItemDraggableRange(holder: ViewHolder, position: Int): ItemDraggableRange? {
        return null
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        // Removing first and then inserting at the target index moves one entry. For [A,B,C,D]
        // moving 0 to 2, removal gives [B,C,D] and insertion gives [B,C,A,D]. The other list is
        // skipped through ?. when it is null.
        items?.add(toPosition, items!!.removeAt(fromPosition))
        menuItems?.add(toPosition, menuItems?.removeAt(fromPosition)!!)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
        return true
    }

    override fun onItemDragStarted(position: Int) {
        // Rebinding every cell replaces click listeners that hold positions captured before the
        // drag.
        notifyDataSetChanged()
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        notifyDataSetChanged()
    }


    /**
     * Throws if the adapter was built from menu items, because items is null then.
     */
    fun getItem(pos: Int) = this.items!![pos]

    fun getMenuItem(pos: Int) = this.menuItems!![pos]


    private fun setupImage(holder: ViewHolder, position: Int, context: Context) {

        //Can't just assign as may be null
        var imageUrl: String? = null

        if (items != null) {
            imageUrl = items!![position].imageUrl
        }

        // Falls back to the menu list when there is no SpringboardItem URL. The stored value is a
        // path appended to the image_base_url string resource.
        if (imageUrl == null) {
            imageUrl = menuItems!![position].imageUrl
        }

        PicassoDownloader.downloadImageAndFit(context.resources.getString(R.string.image_base_url) + imageUrl, holder.imageView)



        roundTopCorners(holder.imageView, dpToPx(5, holder.imageView.context))
    }

    /**
     * Scales by the horizontal dpi over the 160 baseline and rounds to whole pixels. At 320 xdpi,
     * 5 dp gives 5 * 2 = 10.0. At 403 xdpi, it gives 12.59, which rounds to 13.0.
     */
    private fun dpToPx(dp: Int, context: Context) = (dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToLong().toFloat()

    private fun roundTopCorners(imageView: AppCompatImageView, cornerRadius: Float) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    // Extend the rect below the view so only the top corners appear rounded
                    if (outline != null) {
                        // The outline extends cornerRadius below the view's bottom, so clipping
                        // hides the lower rounded corners.
                        outline.setRoundRect(0, 0, view!!.width, (view.height + cornerRadius).toInt(), cornerRadius)
                    }
                }
            }

            // Without this flag the outline only affects shadows and the image is not clipped.
            // Before Lollipop the corners stay square.
            imageView.clipToOutline = true
        }
    }

    private fun setupTitle(holder: ViewHolder, title: String) {
        holder.textView.text = title
    }

    private fun setupOnClickListener(holder: ViewHolder, position: Int, context: Context) {

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                //Used for information for each menu item
                var title = ""
                var menuId = ""
                var function = ""
                var webModuleUrl = ""

                // A missing list leaves its fields as empty strings, which match none of the
                // checks below, so the tap does nothing.
                if (items != null) {
                    val item = items!![position]

                    title = item.title
                    menuId = item.menuId
                    function = item.function
                    webModuleUrl = item.webModuleUrl
                }

                if (menuItems != null) {
                    val item = menuItems!![position]

                    title = item.title
                    menuId = item.id
                    function = item.function
                    webModuleUrl = item.webModuleUrl
                }

                /**
                 * Check in order for different handling of activity ((start, put extra data stuff)
                 */

                val titleBasedIntent = getIntentBasedOnTitle(context, title, menuId)
                // The title is checked before the function, so a cell titled "Maps" opens
                // MapsActivity even if its function is "web".
                if (titleBasedIntent != null) {
                    startActivity(context, titleBasedIntent)
                    return
                }

                val functionBasedIntent = getIntentBasedOnFunction(context, function, menuId)
                if (functionBasedIntent != null) {
                    startActivity(context, functionBasedIntent)
                    return
                }

                // "extweb" hands the URL to another app through ACTION_VIEW instead of the in-app
                // browser.
                if (requiresExternalWebIntent(function)) {
                    startExternalWebActivity(context, webModuleUrl)
                    return
                }

                // Any function not matched by the earlier steps, or by "web", "webapp" or "news",
                // leaves the tap with no effect.
                if (requiresWebActivity(title, function)) {
                    startWebActivity(context, webModuleUrl)
                }

            }

        })
    }

    private fun getIntentBasedOnTitle(context: Context, title: String, menuId: String): Intent? {

        // Titles match case-insensitively, so "MAPS" and "maps" both lead to MapsActivity.
        return if (title.equals("maps", ignoreCase = true)) {
            Intent(context, MapsActivity::class.java)
        } else if (title.equals("transit", ignoreCase = true)) {
            Intent(context, TransitActivity::class.java)
        } else if (title.equals("feedback", ignoreCase = true)) {
            Intent(context, FeedbackActivity::class.java)
        } else if (title.equals("about", ignoreCase = true)) {
            Intent(context, AboutActivity::class.java)
        } else {
            null
        }
    }

    private fun getIntentBasedOnFunction(context: Context, function: String, menuId: String): Intent? {

        return if (function.equals("parking", ignoreCase = true)) {
            Intent(context, ParkingActivity::class.java)
        } else if (function.equals("menu", ignoreCase = true)) {
            // Only the menu screen gets the menu id, under the key named by the KEY_MENU_ID string
            // resource.
            Intent(context, MenuActivity::class.java)
                    .putExtra(context.resources.getString(R.string.KEY_MENU_ID), menuId)
        } else if (function.equals("dining", ignoreCase = true)) {
            Intent(context, DiningActivity::class.java)
        } else {
            null
        }
    }

    private fun requiresExternalWebIntent(function: String) = function.equals("extweb", true)

    private fun requiresWebActivity(title: String, function: String) = function.equals("web", true) || function.equals("webapp", true) || function.equals("news", true)


    private fun startActivity(context: Context, intent: Intent) {
        context.startActivity(intent)
    }

    private fun startExternalWebActivity(context: Context, webModuleUrl: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webModuleUrl)))
    }

    private fun startWebActivity(context: Context, webModuleUrl: String) {
        startBetterBrowserActivity(context, webModuleUrl)
    }

    private fun startBetterBrowserActivity(context: Context, url: String) {

        // DEBUG is a false constant in the companion, so these logs are off unless it is changed
        // there.
        if (DEBUG) {
            Log.d(TAG, "startBetterBrowserActivity(...) \u2013 Using BetterBrowser...")
            Log.d(TAG, "webUrl: $url")
        }

        BetterBrowser().show(context, url)
    }

    fun updateSpringboardItems(newItems: MutableList<SpringboardItem>) {
        // Replacing the list and rebinding everything also refreshes the captured click positions.
        // menuItems is left untouched, but a non-null items takes precedence in getItemCount.
        this.items = newItems
        notifyDataSetChanged()
    }

    companion object {

        private val DEBUG = false
        private val VERBOSE = false
    }
}
