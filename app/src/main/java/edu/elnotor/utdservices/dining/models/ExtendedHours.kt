/*
 * Holds a titled extended-hours period with an id, begin and end date strings, and a DiningHours
 * list. DiningVenue keeps a list of these, and its openStatus passes that list to DiningVenueLogic
 * along with the regular hours.
 */
package edu.elnotor.utdservices.dining.models

import java.util.ArrayList

class ExtendedHours {
    var id: String = ""
    var title: String = ""
    var beginDate: String = ""
    var endDate: String = ""
    var hours: ArrayList<DiningHours> = ArrayList()

    constructor() {
        id = "0"
    }

    constructor(id: String, title: String, beginDate: String, endDate: String, hours: ArrayList<DiningHours>) {
        this.id = "0"
        this.id = id
        this.title = title
        this.beginDate = beginDate
        this.endDate = endDate
        // Keeps a reference to the caller's list itself, not a copy.
        this.hours = hours
    }


    override fun toString(): String {
        var str = ""
        str += "id: $id\n"
        str += "title: $title\n"
        str += "beginDate: $beginDate\n"
        str += "endDate: $endDate\n"
        str += "hours: ${hours.toString()}\n"
        return str
    }
}
