/*
 * Describes a menu and its items as Gson-mapped objects whose JSON keys come from the
 * SerializedName annotations. Every string field starts as an empty string, and menuItems starts
 * as null. Deserialization then overwrites whatever the JSON supplies.
 */
package edu.elnotor.utdservices.models

import com.google.gson.annotations.SerializedName

class Menu {

    @SerializedName("ID")
    val id: String? = EMPTY_STRING

    @SerializedName("Name")
    val name: String? = EMPTY_STRING

    @SerializedName("MenuType")
    val menuType: String? = EMPTY_STRING

    @SerializedName("Image_URL")
    val imageUrl: String? = EMPTY_STRING

    @SerializedName("MenuItems")
    var menuItems: MutableList<MenuItem>? = null
        /**
         * Outside code can read the list and change its contents but cannot assign a new list.
         * Only the class itself, or reflection, can set it.
         */
        private set

    inner class MenuItem {

        @SerializedName("ID")
        val id: String = EMPTY_STRING

        @SerializedName("Title")
        val title: String = EMPTY_STRING

        @SerializedName("Image_URL")
        val imageUrl: String = EMPTY_STRING

        @SerializedName("Function")
        val function: String = EMPTY_STRING

        @SerializedName("WebModule_URL")
        val webModuleUrl: String = EMPTY_STRING

        @SerializedName("AppStore_URL")
        val appStoreUrl: String = EMPTY_STRING

        @SerializedName("PlayStore_URL")
        val playStoreUrl: String = EMPTY_STRING

        @SerializedName("TextArea")
        val textArea: String = EMPTY_STRING

        @SerializedName("Order")
        val order: String = EMPTY_STRING

        @SerializedName("SubMenuName")
        val subMenuName: String = EMPTY_STRING

        fun hasIdAndTitle(): Boolean {
            // Both must be non-empty. For example, id "5" with title "" gives false.
            return !id.isNullOrEmpty() && !title.isNullOrEmpty()
        }
    }

    override fun toString(): String {
        // MenuItem has no toString of its own, so each entry in menuItems prints as its default
        // object form.
        return "Menu: \nid: $id\nname: $name\nmenuType: $menuType\nimageUrl: $imageUrl\nmenuItems: $menuItems\n"
    }

    companion object {
        private val EMPTY_STRING = ""
    }
}
