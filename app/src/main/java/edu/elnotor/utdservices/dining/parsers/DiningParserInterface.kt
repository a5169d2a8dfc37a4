/*
 * Declares the parsing contract that DiningParser implements. List methods take raw JSON text,
 * nullable except in parseJsonData, and return ArrayLists. The single-item methods read from a
 * JsonParserImpl cursor already placed on entry i.
 */
package edu.elnotor.utdservices.dining.parsers

import edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate
import edu.elnotor.utdservices.dining.models.DiningRoom
import edu.elnotor.utdservices.dining.models.DiningVenue

import java.util.ArrayList

import jsonparser.JsonParserImpl

interface DiningParserInterface {

    fun parseJsonData(json: String): ArrayList<DiningVenue>

    fun parseDiningRoom(parser: JsonParserImpl, i: Int): DiningRoom

    fun parseDiningRooms(json: String?): ArrayList<DiningRoom>

    fun parseDiningVenue(parser: JsonParserImpl, i: Int): DiningVenue

    fun parseDiningVenues(json: String?): ArrayList<DiningVenue>

    fun parseDiningFoodTruckOpenDates(json: String?): ArrayList<DiningFoodTruckOpenDate>

    fun parseDiningFoodTruckOpenDate(
        parser: JsonParserImpl,
        i: Int
    ): DiningFoodTruckOpenDate
}
