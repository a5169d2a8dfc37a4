/*
 * Holds one dining time period as an id plus begin and end time strings; toString prints one
 * labelled field per line.
 */
package edu.elnotor.utdservices.dining.models

class DiningTimePeriod {
    var id: String = ""
    var beginTime: String = ""
    var endTime: String = ""

    /**
     * Unlike the field default, the no-argument constructor sets id to "0".
     */
    constructor() {
        id = "0"
    }

    constructor(id: String, beginTime: String, endTime: String) {
        this.id = "0"
        this.id = id
        this.beginTime = beginTime
        this.endTime = endTime
    }

    override fun toString(): String {
        var str = ""
        str += "id: $id\n"
        str += "beginTime: $beginTime\n"
        str += "endTIme: $endTime\n"
        return str
    }

}
