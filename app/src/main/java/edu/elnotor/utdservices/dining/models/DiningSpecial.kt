/*
 * Describes a dining special over a date range as strings, along with the DiningTimePeriod list of
 * its times.
 */
package edu.elnotor.utdservices.dining.models

import java.util.ArrayList

class DiningSpecial {

    var id:String = "0"
    var title: String = ""
    var beginDate: String = ""
    var endDate:String = ""
    var special:String = ""
    var times: ArrayList<DiningTimePeriod> = ArrayList()

    constructor(){
        id = "0"
        title = ""
        beginDate = ""
        endDate = ""
        special = ""
        times = ArrayList()
    }

    /**
     * The given times list is stored as is, not copied, so later changes to it show up here.
     */
    constructor(id:String, title:String, beginDate:String, endDate:String, special:String, times:ArrayList<DiningTimePeriod>){
        this.id= "0"
        this.id = id
        this.title = title
        this.beginDate = beginDate
        this.endDate = endDate
        this.special = special
        this.times = times
    }

    override fun toString(): String {
        // times prints as a bracketed, comma-separated list of each period's own toString.
        return "id: $id\ntitle: $title\nbeginDate: $beginDate\nendDate: $endDate\nspecial: $special\ntimes: ${times.toString()}\n";
    }
}
