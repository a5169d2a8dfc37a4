/*
 * Models a venue's schedule as one text value per weekday, plus a date range and optional
 * extended-hours data. Both constructors start id at "0" and every weekday at "Closed", so any day
 * that is never set later reads as Closed. addHours and addExtendedHours each pass this object and
 * a DiningHours list to DiningHoursParser.setWeeklyHours; nothing else in the class changes the
 * weekday fields.
 */
package edu.elnotor.utdservices.dining.models

import edu.elnotor.utdservices.dining.parsers.DiningHoursParser

import java.util.ArrayList

class DiningVenueSchedule {
    var id: String = ""
    var venueName: String = ""
    var beginDate: String = ""
    var endDate: String = ""
    var sun: String = ""
    var mon: String = ""
    var tue: String = ""
    var wed: String = ""
    var thu: String = ""
    var fri: String = ""
    var sat: String = ""
    var isExtendedHours: Boolean = false
    /**
     * These three extended lists start empty and nothing in this class reads or fills them.
     */
    var extendedBeginDates: MutableList<String> = ArrayList()
    var extendedEndDates: MutableList<String> = ArrayList()
    var extendedHours: MutableList<DiningVenueSchedule> = ArrayList()

    constructor() {
        id = DEFAULT_ID
        sun = CLOSED
        mon = CLOSED
        tue = CLOSED
        wed = CLOSED
        thu = CLOSED
        fri = CLOSED
        sat = CLOSED
    }

    constructor(id: String, venueName: String) {
        this.id = DEFAULT_ID
        sun = CLOSED
        mon = CLOSED
        tue = CLOSED
        wed = CLOSED
        thu = CLOSED
        fri = CLOSED
        sat = CLOSED
        this.id = id
        this.venueName = venueName
    }

    fun addHours(hoursList: List<DiningHours>) {
        DiningHoursParser.setWeeklyHours(this, hoursList)
    }

    fun addExtendedHours(hoursList: List<DiningHours>) {
        DiningHoursParser.setWeeklyHours(this, hoursList)
    }

    /**
     * A newline comes before each field, with one extra after sat, and the three extended lists
     * are left out of the output.
     */
    override fun toString(): String {
        var str = ""
        str += "id: $id"
        str += "\nvenueName: $venueName"
        str += "\nbeginDate: $beginDate"
        str += "\nendDate: $endDate"
        str += "\nisExtendedHours: $isExtendedHours"
        str += "\nsun: $sun"
        str += "\nmon: $mon"
        str += "\ntue: $tue"
        str += "\nwed: $wed"
        str += "\nthu: $thu"
        str += "\nfri: $fri"
        str += "\nsat: $sat\n"
        return str
    }

    companion object {
        private const val CLOSED = "Closed"
        private const val DEFAULT_ID = "0"
    }
}
