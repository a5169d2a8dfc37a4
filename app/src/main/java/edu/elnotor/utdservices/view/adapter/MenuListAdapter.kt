package edu.elnotor.utdservices.view.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.activities.MenuActivity
import edu.elnotor.utdservices.activities.TextAreaActivity
import edu.elnotor.utdservices.browser.BetterBrowser
import edu.elnotor.utdservices.logging.Local
import edu.elnotor.utdservices.models.Menu
import edu.elnotor.utdservices.utils.AppCaller
import edu.elnotor.utdservices.utils.PicassoDownloader

/**
 * Modular List Adapter to setup menu items based on single condition:
 *
 * If there is a web module if performs it's web action
 * Else if there is a sub menu it starts a new instance of MenuActivity which in return will have
 * this MenuListAdapter running till the depth of this menu structure goes.
 */
class MenuListAdapter (context: Context, resource: Int, menuItems: MutableList<Menu.MenuItem>):
        ArrayAdapter<Menu.MenuItem>(context, resource, menuItems) {
    /**
     * Shared by every instance. When false, failures to dial or to show the call dialog are
     * swallowed with no log.
     */
    companion object {
        var DEBUG = false
    }

    private val TAG = javaClass.simpleName
    private val items = menuItems
    private val inflater = LayoutInflater.from(this.context)


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call, so no listener from an earlier row can remain on
        // the returned row.
        val view = this.inflater.inflate(R.layout.adapter_menu_list, parent, false)
        return this.setupView(position, view)
    }

    private fun setupView(position: Int, view: View): View {
        val item = this.items[position]

        // Set the list text
        this.setupTitle(view, item.title)

        // Set the list image
        this.setupImage(view, item.imageUrl)

        // Create it's behavior
        return this.setupActivity(view, item)
    }

    private fun setupTitle(view: View, str: String) {
        val textView = view.findViewById<TextView>(R.id.menu_list_textview)
        textView.text = str
    }

    private fun setupImage(view: View, imageUrl: String){
        // Plain concatenation with no separator added, so the base string and imageUrl must join
        // into a full URL exactly as they stand.
        val url = getBaseUrl(context) + imageUrl
        val imageView = view.findViewById<AppCompatImageView>(R.id.menu_list_imageview)
        PicassoDownloader.downloadImage(url, imageView)
    }

    /**
     * Branch order sets precedence: a non-empty webModuleUrl wins over sub menu and text area.
     * This adapter has no dining branch, so such items only act through a sub menu or text area.
     */
    private fun setupActivity(view: View, item: Menu.MenuItem): View {
        // change the list to be clickable only if we have something to show
        // otherwise we fancy up what is not needed
        if (item.webModuleUrl.isNotEmpty()) {
            val url = item.webModuleUrl

            // If the web module contains a 'tel' way dial a call
            // Else it is a normal web modules and we can use the better browser
            if (url.contains("tel:")) {
                // The "tel:" match is anywhere in the URL and is tested before function, so such an
                // item dials regardless of function.
                view.setOnClickListener { displayCallDialog(item.webModuleUrl) }
            } else if (item.function.equals("web", ignoreCase = true)) {
                view.setOnClickListener {
                    startBetterBrowserActivity(context, item.webModuleUrl)
                }
            }
            else if(item.function.equals("app", ignoreCase = true)){
                view.setOnClickListener {
                    this.startPlayStore(item.playStoreUrl)
                }
            }
        }
        else if(item.subMenuName.isNotEmpty()){
            view.setOnClickListener {
                startMenuActivity(item.subMenuName)
            }
        }else if(item.textArea.isNotEmpty()){
            view.setOnClickListener {
                putTextAreaActivity(item.textArea, item.title)
            }
        }
        return view
    }

    /***
     * Displays a call confirmation dialog to the user
     *
     * @param url the url to dial to
     */
    private fun displayCallDialog(url: String) {
        val dialog = AlertDialog
                .Builder(context).create()

        dialog.setTitle("Dial a call")
        // Everything after the first 12 characters is shown and dialed. A url shorter than 12
        // characters throws StringIndexOutOfBoundsException here, inside the click.
        dialog.setMessage("Clicking Proceed will dial a call to " + url.substring(12))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        })
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Proceed", DialogInterface.OnClickListener {
            dialog, which ->
            val uri = Uri.parse("tel:" + url.substring(12))
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            val intent = Intent(Intent.ACTION_DIAL, uri)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                if (DEBUG) {
                    Local.log(TAG, "Error dialing a call")
                    e.printStackTrace()
                }
            } finally {
                // Closes the dialog whether or not an app handled the dial intent.
                dialog.dismiss()
            }
        })

        // Any failure to show is caught so the click cannot crash the screen. It is logged only
        // when DEBUG is set.
        try {
            dialog.show()
        } catch(e: Exception) {
            if (DEBUG) {
                Local.log(TAG, "Call confirmation dialog show error")
                e.printStackTrace()
            }
        }
    }

    private fun startBetterBrowserActivity(context: Context, url: String) {
        val pageBrowser = BetterBrowser()
        pageBrowser.show(context, url)
    }

    private fun startMenuActivity(subMenuName: String) {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra(context.resources.getString(R.string.KEY_MENU_NAME), subMenuName)
        context.startActivity(intent)
    }

    private fun startPlayStore( playStoreUrl: String ){
        // Does nothing when no package name can be taken from the URL.
        val packageNameToStart = AppCaller.packageNameFromPlaystoreUrl(playStoreUrl) ?: return
        AppCaller.callAppOrLaunchPlayStore(this.context, packageNameToStart)
    }

    private fun putTextAreaActivity(textArea: String, title: String) {
        val intent = Intent(context, TextAreaActivity::class.java)

        intent.putExtra(context.resources.getString(R.string.KEY_TEXT_AREA), textArea)
        intent.putExtra(context.resources.getString(R.string.KEY_TITLE), title)
        context.startActivity(intent)
    }

    private fun getBaseUrl(context: Context): String{
        return context.resources.getString(R.string.image_base_url)
    }

}
