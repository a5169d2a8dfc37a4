/*
 * Models one springboard entry mapped from JSON through Gson keys. Items sort by their Order text
 * read as an integer. copy overwrites one item's fields from another, and log writes the fields
 * through Local only while the shared debug flag is on.
 */
package edu.elnotor.utdservices.models

import com.google.gson.annotations.SerializedName

import edu.elnotor.utdservices.logging.Local

class SpringboardItem(@SerializedName("ID")
                      var id: String = EMPTY_STRING,

                      @SerializedName("Title")
                      var title: String = EMPTY_STRING,

                      @SerializedName("Image_URL")
                      var imageUrl: String = EMPTY_STRING,

                      @SerializedName("Function")
                      var function: String = EMPTY_STRING,

                      @SerializedName("Order")
                      var order: String = EMPTY_STRING,

                      @SerializedName("Enabled")
                      var enabled: String = EMPTY_STRING,

                      @SerializedName("WebModule_URL")
                      var webModuleUrl: String = EMPTY_STRING,

                      @SerializedName("Added")
                      var added: String = EMPTY_STRING,

                      @SerializedName("MenuID")
                      var menuId: String = EMPTY_STRING) : Comparable<SpringboardItem> {

    fun log() {
        // The flag lives in the companion object, so it switches logging for all instances at
        // once.
        if (debug) {
            Local.log(this.javaClass.name, "ID = $id; Title = $title; Image_URL = $imageUrl; Function = $function; Order = $order; Enabled = $enabled; webModuleUrl = $webModuleUrl; Added = $added")
        }
    }

    // Orders by the numeric value of the trimmed "Order" field
    override operator fun compareTo(other: SpringboardItem): Int {
        // The trim drops every character whose code is at most a space, so " 12\n" becomes "12".
        // Empty or non-numeric text throws NumberFormatException.
        val a = Integer.parseInt(order.trim { it <= ' ' })
        val b = Integer.parseInt(other.order.trim { it <= ' ' })
        // Integer.compare, unlike subtracting a from b, cannot overflow at the Int extremes.
        return Integer.compare(a, b)
    }

    /**
     * Every field except menuId is overwritten, so this item keeps its own menuId.
     */
    fun copy(item2: SpringboardItem) {
        this.id = item2.id
        this.title = item2.title
        this.imageUrl = item2.imageUrl
        this.function = item2.function
        this.order = item2.order
        this.enabled = item2.enabled
        this.webModuleUrl = item2.webModuleUrl
        this.added = item2.added
    }

    companion object {
        private val EMPTY_STRING = ""
        var debug = false
    }
}
