/*
 * Describes one dining venue with text fields for identity, contact, location and display, plus
 * lists of menu items, weekly hours, extended hours and specials, an optional room object and an
 * optional list of open days. Every text field, including latitude, longitude and order, is stored
 * as a String. The openStatus property is worked out again on each read by passing the current
 * hours and extendedHours lists to DiningVenueLogic.todaysOpenHours, so replacing or mutating
 * those lists changes what it reports. No constructor here sets room or openDays, so both stay
 * null until assigned.
 */
package edu.elnotor.utdservices.dining.models

import edu.elnotor.utdservices.dining.utils.DiningVenueLogic

import java.util.ArrayList

class DiningVenue {
    var id: String = ""
    var name: String = ""
    var description: String = ""
    var roomId: String = ""
    var imageUrl: String = ""
    var logoUrl: String = ""
    var category: String = ""
    var order: String = ""
    var websiteUrl: String = ""
    var discounts: String = ""
    var phone: String = ""
    var foodTruckId: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var menuItems: ArrayList<DiningMenuItem> = ArrayList()
    var hours: ArrayList<DiningHours> = ArrayList()
    var extendedHours: ArrayList<ExtendedHours> = ArrayList()
    var specials: ArrayList<DiningSpecial> = ArrayList()
    var room: DiningRoom? = null
    /**
     * Null rather than empty until something outside these constructors assigns it.
     */
    var openDays: ArrayList<String>? = null

    /**
     * Every other field keeps its empty or null default; only id and order become "0".
     */
    constructor() {
        id = "0"
        order = "0"
    }

    /**
     * The room parameter is a room id and goes into roomId, not the room object; the four lists
     * keep their fresh empty ArrayLists.
     */
    constructor(id: String, name: String, description: String, room: String, imageUrl: String, logoUrl: String, category: String, order: String, websiteUrl: String, discounts: String, phone: String, foodTruckId: String, latitude: String, longitude: String) {
        this.id = "0"
        this.order = "0"
        this.id = id
        this.name = name
        this.description = description
        roomId = room
        this.imageUrl = imageUrl
        this.logoUrl = logoUrl
        this.category = category
        this.order = order
        this.websiteUrl = websiteUrl
        this.discounts = discounts
        this.phone = phone
        this.foodTruckId = foodTruckId
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * The passed lists are stored by reference, so later changes the caller makes to them show up
     * in this venue and in openStatus.
     */
    constructor(id: String, name: String, description: String, room: String, imageUrl: String, logoUrl: String, category: String, order: String, websiteUrl: String, discounts: String, phone: String, foodTruckId: String, latitude: String, longitude: String, menuItems: ArrayList<DiningMenuItem>, hours: ArrayList<DiningHours>, extendedHours: ArrayList<ExtendedHours>, specials: ArrayList<DiningSpecial>) {
        this.id = "0"
        this.order = "0"
        this.id = id
        this.name = name
        this.description = description
        roomId = room
        this.imageUrl = imageUrl
        this.logoUrl = logoUrl
        this.category = category
        this.order = order
        this.websiteUrl = websiteUrl
        this.discounts = discounts
        this.phone = phone
        this.foodTruckId = foodTruckId
        this.latitude = latitude
        this.longitude = longitude
        this.menuItems = menuItems
        this.hours = hours
        this.extendedHours = extendedHours
        this.specials = specials
    }

    override fun toString(): String {
        var str = ""
        str += "id: $id\n"
        str += "name: $name\n"
        str += "description: $description\n"
        str += "roomId: $roomId\n"
        str += "imageUrl: $imageUrl\n"
        str += "logoUrl: $logoUrl\n"
        str += "category: $category\n"
        str += "order: $order\n"
        str += "websiteUrl: $websiteUrl\n"
        str += "discounts: $discounts\n"
        str += "phone: $phone\n"
        str += "foodTruckId: $foodTruckId\n"
        str += "latitude: $latitude\n"
        str += "longitude: $longitude\n"
        str += "menuItems: ${menuItems.toString()}\n"
        str += "hours: ${hours.toString()}\n"
        str += "extendedHours: ${extendedHours.toString()}\n"
        str += "specials: ${specials.toString()}\n"
        // Prints "null" when no room object has been assigned.
        str += "roomObject: ${room?.toString()}\n"
        return str
    }

    val openStatus: String
        get() = DiningVenueLogic.todaysOpenHours(hours, extendedHours)
}
