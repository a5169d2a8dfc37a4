/*
 * Holds one food truck open date as four strings, all empty unless given to the second
 * constructor, and prints each field on its own line in toString.
 */
package edu.elnotor.utdservices.dining.models

class DiningFoodTruckOpenDate {

    var id: String = ""
    var foodTruckID: String = ""
    var openDate: String = ""
    var added: String = ""

    constructor() {
        id = ""
        foodTruckID = ""
        openDate = ""
        added = ""
    }

    constructor(id: String, foodTruckID: String, openDate: String, added: String) {
        this.id = id
        this.foodTruckID = foodTruckID
        this.openDate = openDate
        this.added = added
    }

    override fun toString(): String {
        return "id: $id\nfoodTruckID: $foodTruckID\nopenDate: $openDate\nadded: $added\n"
    }
}
