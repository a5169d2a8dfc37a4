/*
 * Shows a list of app menu entries, each as an image and a title, and opens a screen when an entry
 * is tapped. onBindViewHolder fills one holder from items[position] in three steps: the image is
 * loaded from a URL or set from a resource, the title is copied, and a click listener is attached.
 * The listener chooses the screen by comparing the title first and the function second, ignoring
 * case, so a title match wins over the item's function. Only the web entry passes data to the
 * screen it opens.
 */
package edu.elnotor.utdservices.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.activities.AboutActivity
import edu.elnotor.utdservices.activities.FeedbackActivity
import edu.elnotor.utdservices.activities.PreferencesActivity
import edu.elnotor.utdservices.activities.WebViewActivity
import edu.elnotor.utdservices.models.AppMenuItem
import edu.elnotor.utdservices.utils.PicassoDownloader

class AppMenuAdapter(var items: List<AppMenuItem>) : RecyclerView.Adapter<AppMenuAdapter.MyCustomViewHolder>() {

    /**
     * Names that the click listener compares, ignoring case, against an item's title (the first
     * two) or its function (the last two).
     */
    private val titleFeedback = "feedback"
    private val titleAbout = "about"
    private val functionWeb = "web"
    private val functionPreferences = "preferences"

    //
    // Initialization
    //

    inner class MyCustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: AppCompatImageView
        var textView: TextView

        init {
            imageView = view.findViewById(R.id.app_menu_imageview)
            textView = view.findViewById(R.id.app_menu_textview)
        }
    }

    //
    // RecyclerView.Adapter
    //

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyCustomViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_appmenulist,
                null)
        return MyCustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyCustomViewHolder, position: Int) {
        val context = holder.itemView.context

        setupImageView(context, holder, position)
        setupTextView(holder, position)
        setupOnClickListener(context, holder, position)
    }

    //Required method that returns the amount of data items from our list to display
    override fun getItemCount(): Int {
        return items.size
    }

    //
    // Setup
    //

    /**
     * Setup image view
     */
    private fun setupImageView(context: Context,
                               holder: MyCustomViewHolder,
                               position: Int) {

        // Image URLs are relative: a non-empty imageUrl is appended to the image_base_url string
        // resource and downloaded into the view. With no URL, only the preferences entry gets a
        // built-in icon, and other entries leave the image view unchanged.
        val imageUrl = items[position].imageUrl
        if(imageUrl != null && imageUrl.isNotEmpty()){
            PicassoDownloader.downloadImage(getBaseUrl(context) + imageUrl,
                    holder.imageView)
        } else if(items[position].function == "preferences"){
            holder.imageView.setImageResource(R.drawable.ic_settings_orange_24dp)
        }

    }

    /**
     * Setup text view
     */
    private fun setupTextView(holder: MyCustomViewHolder, position: Int) {
        holder.textView.text = items[position].title
    }

    /**
     * Setup on click listener
     */
    private fun setupOnClickListener(context: Context,
                                     holder: MyCustomViewHolder,
                                     position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is fixed when the holder is bound, so a click looks up whatever
                // item sits at that index in the current items list.
                val item = items[position]
                if (item.title.equals(titleFeedback, true)) {
                    val intent = Intent(context, FeedbackActivity::class.java)
                    context.startActivity(intent)
                } else if (item.title.equals(titleAbout, true)) {
                    val intent = Intent(context, AboutActivity::class.java)
                    context.startActivity(intent)
                } else if (item.function.equals(functionWeb, true)) {
                    val intent = Intent(context, WebViewActivity::class.java)

                    // The URL and title are sent as extras under keys taken from string resources,
                    // so the receiving activity must read the same resource keys.
                    intent.putExtra(context.resources.getString(R.string.KEY_URL), item.webModuleUrl)
                    intent.putExtra(context.resources.getString(R.string.KEY_TITLE), item.title)

                    context.startActivity(intent)
                } else if (item.function.equals(functionPreferences, true)) {
                    val intent = Intent(view.context, PreferencesActivity::class.java)
                    context.startActivity(intent)
                }
            }
        })
    }

    /**
     * Returns the url for images
     * @return url
     */
    private fun getBaseUrl(context: Context): String {
        return context.resources.getString(R.string.image_base_url)
    }

    //
    // Data
    //

    //This is a getter method to get the data item from our list
    fun getItem(pos: Int) : AppMenuItem {
        return items[pos]
    }

}
