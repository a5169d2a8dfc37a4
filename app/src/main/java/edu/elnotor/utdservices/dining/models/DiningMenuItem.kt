/*
 * Holds one menu entry as strings, with id and order defaulting to "0" and every other field
 * empty, and prints it in toString.
 */
package edu.elnotor.utdservices.dining.models

class DiningMenuItem {

    var id: String = "0"
    var item: String = ""
    var description: String = ""
    var price: String = ""
    var dining: String = ""
    var nutrition: String = ""
    var category: String = ""
    var pictureUrl: String = ""
    var infoUrl: String = ""
    var order: String = "0"
    var added: String = ""

    constructor() {
        id = "0"
        item = ""
        description = ""
        price = ""
        dining = ""
        nutrition = ""
        category = ""
        pictureUrl = ""
        infoUrl = ""
        order = "0"
        added = ""
    }

    /**
     * The parameters are not in field order, since nutrition comes before pictureUrl and category
     * after infoUrl. dining and added are not parameters, so they keep their empty defaults.
     */
    constructor(id: String, item: String, description: String, price: String, nutrition: String, pictureUrl: String, infoUrl: String, category: String, order: String) {
        this.id = id
        this.item = item
        this.description = description
        this.price = price
        this.nutrition = nutrition
        this.pictureUrl = pictureUrl
        this.infoUrl = infoUrl
        this.category = category
        this.order = order
    }

    /**
     * dining and added are left out of this text.
     */
    override fun toString(): String {
        return "id: " + id + "\nitem: " + item + "\ndescription: " + description + "\nprice: " + price +
                "\nnutrition: " + nutrition + "\npictureUrl: " + pictureUrl + "\ninfoUrl: " + infoUrl +
                "\ncategory: " + category + "\norder: " + order + "\n"
    }
}
