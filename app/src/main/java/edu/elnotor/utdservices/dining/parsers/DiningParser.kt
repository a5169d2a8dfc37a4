/*
 * Turns JSON text into lists of dining venues, rooms and food truck open dates by moving a
 * JsonParserImpl cursor. Every list is read the same way: reset the cursor, walk from the root to
 * element n, parse it, and stop at the first exception, which is how the end of a list is found.
 * Lists nested under a venue are found again from the root by the venue index i and, one level
 * deeper, the parent index j. Because each nested read moves the cursor, a parent's own fields are
 * read before its children are parsed.
 */
package edu.elnotor.utdservices.dining.parsers

import edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate
import edu.elnotor.utdservices.dining.models.DiningHours
import edu.elnotor.utdservices.dining.models.DiningMenuItem
import edu.elnotor.utdservices.dining.models.DiningRoom
import edu.elnotor.utdservices.dining.models.DiningSpecial
import edu.elnotor.utdservices.dining.models.DiningTimePeriod
import edu.elnotor.utdservices.dining.models.DiningVenue
import edu.elnotor.utdservices.dining.models.ExtendedHours

import java.util.ArrayList

import jsonparser.JsonParserImpl

class DiningParser : DiningParserInterface {

    /**
     * Gives the same result as parseDiningVenues, for callers that hold a non-null string.
     */
    override fun parseJsonData(json: String): ArrayList<DiningVenue> {
        return parseDiningVenues(json)
    }

    override fun parseDiningVenues(json: String?): ArrayList<DiningVenue> {
        val venues = ArrayList<DiningVenue>()

        // A null input, or a non-null result from validate, gives an empty list rather than an
        // exception.
        if (json == null) {
            return venues
        }
        val parser = JsonParserImpl(json)
        if (parser.validate(json) != null) {
            return venues
        }
        var n = 0
        // Each pass starts from the root, so wherever parseDiningVenue's nested reads leave the
        // cursor does not matter. Any exception ends the loop, whether it comes from running past
        // the last entry of "dining" or from a failure while parsing entry n. In the second case
        // that entry and every later one are left out, and only the venues before it are returned.
        while (true) {
            try {
                parser.reset()
                parser.gotoList("dining").gotoDict(n)

                venues.add(parseDiningVenue(parser, n))

                ++n
            } catch (ex: Exception) {
                break
            }
        }
        return venues
    }

    /**
     * Precondition: the cursor is on dict i of the "dining" list, and i is that same index,
     * because the nested list parsers below navigate back to entry i from the root.
     */
    override fun parseDiningVenue(parser: JsonParserImpl, i: Int): DiningVenue {
        val id = parser.getString("ID")
        val name = parser.getString("Name")
        val description = parser.getString("Description")
        val room = parser.getString("Room")
        val imageUrl = parser.getString("Image_URL")
        val logoUrl = parser.getString("Logo_URL")
        val category = parser.getString("Category")
        val order = parser.getString("Order")
        val websiteUrl = parser.getString("Website_URL")
        val discounts = parser.getString("Discounts")
        val phone = parser.getString("Phone")
        val foodTruckId = parser.getString("FoodTruckID")
        val latitude = parser.getString("Latitude")
        val longitude = parser.getString("Longitude")

        // Each of these calls resets and moves the cursor, so every scalar field above must be
        // read first. A field read after this point would no longer come from this venue's dict.
        val menuItems = parseDiningMenuItems(parser, i)
        val hours = parseDiningHoursList(parser, i)
        val extendedHours = parseExtendedHoursList(parser, i)
        val specials = parseDiningSpecials(parser, i)
        return DiningVenue(
                id,
                name,
                description,
                room,
                imageUrl,
                logoUrl,
                category,
                order,
                websiteUrl,
                discounts,
                phone,
                foodTruckId,
                latitude,
                longitude,
                menuItems,
                hours,
                extendedHours,
                specials
        )
    }

    override fun parseDiningRooms(json: String?): ArrayList<DiningRoom> {
        val rooms = ArrayList<DiningRoom>()

        if (json == null) {
            return rooms
        }
        val parser = JsonParserImpl(json)
        if (parser.validate(json) != null) {
            return rooms
        }

        var n = 0
        while (true) {
            try {
                parser.reset()
                // Rooms come from the top-level "room" list and are walked with the same
                // reset-and-index loop as venues.
                parser.gotoList("room").gotoDict(n)

                rooms.add(parseDiningRoom(parser, n))

                ++n
            } catch (ex: Exception) {
                break
            }
        }
        return rooms
    }

    /**
     * Reads from whichever dict the cursor is on, which parseDiningRooms sets to entry n of the
     * "room" list.
     */
    override fun parseDiningRoom(parser: JsonParserImpl, i: Int): DiningRoom {
        val id = parser.getString("ID")
        val name = parser.getString("Name")
        val building = parser.getString("Building")
        val floor = parser.getString("Floor")
        val latitude = parser.getString("Latitude")
        val longitude = parser.getString("Longitude")
        return DiningRoom(id, name, building, floor, latitude, longitude)
    }

    override fun parseDiningFoodTruckOpenDates(json: String?): ArrayList<DiningFoodTruckOpenDate> {
        val foodTruckOpenDates = ArrayList<DiningFoodTruckOpenDate>()

        if (json == null) {
            return foodTruckOpenDates
        }
        val parser = JsonParserImpl(json)
        if (parser.validate(json) != null) {
            return foodTruckOpenDates
        }

        var n = 0
        while (true) {
            try {
                parser.reset()
                // Open dates come from the top-level "foodtruck" list, with the same
                // stop-at-first-exception rule.
                parser.gotoList("foodtruck").gotoDict(n)

                foodTruckOpenDates.add(parseDiningFoodTruckOpenDate(parser, n))

                ++n
            } catch (ex: Exception) {
                break
            }
        }

        return foodTruckOpenDates
    }

    override fun parseDiningFoodTruckOpenDate(parser: JsonParserImpl, i: Int): DiningFoodTruckOpenDate {
        val id = parser.getString("ID")
        val foodTruckId = parser.getString("FoodTruckID")
        val openDate = parser.getString("OpenDate")
        val added = parser.getString("Added")
        return DiningFoodTruckOpenDate(id, foodTruckId, openDate, added)
    }

    private fun parseDiningMenuItems(parser: JsonParserImpl, i: Int): ArrayList<DiningMenuItem> {
        val menuItems = ArrayList<DiningMenuItem>()
        var n = 0

        while (true) {
            try {

                parser.reset()
                // The full path is rebuilt on every pass: for venue 1, the third menu item is
                // dining[1].MenuItems[2]. If navigating to n = 0 throws, the venue gets an empty
                // list.
                parser.gotoList("dining").gotoDict(i).gotoList("MenuItems").gotoDict(n)

                menuItems.add(parseDiningMenuItem(parser))
                ++n
            } catch (ex: Exception) {
                break
            }
        }
        return menuItems
    }

    private fun parseDiningMenuItem(parser: JsonParserImpl): DiningMenuItem {
        val id = parser.getString("ID")
        val item = parser.getString("Item")
        val description = parser.getString("Description")
        val price = parser.getString("Price")
        val nutrition = parser.getString("Nutrition")
        val pictureUrl = parser.getString("Picture_URL")
        val infoURL = parser.getString("Info_URL")
        val category = parser.getString("Category")
        val order = parser.getString("Order")

        return DiningMenuItem(id, item, description, price, nutrition, pictureUrl, infoURL, category, order)
    }

    private fun parseDiningHoursList(parser: JsonParserImpl, i: Int): ArrayList<DiningHours> {

        val hours = ArrayList<DiningHours>()
        var n = 0

        while (true) {
            try {
                parser.reset()
                parser.gotoList("dining").gotoDict(i).gotoList("Hours").gotoDict(n)

                // Entry n is parsed only after the navigation above succeeds. An exception while
                // reading it ends the loop and drops that entry and the ones after it.
                hours.add(parseDiningHours(parser))

                ++n
            } catch (ex: Exception) {
                break
            }
        }

        return hours
    }

    private fun parseDiningHoursWithinExtendedHoursList(parser: JsonParserImpl, i: Int, j: Int): ArrayList<DiningHours> {
        val hours = ArrayList<DiningHours>()
        var n = 0

        while (true) {
            try {
                parser.reset()
                // Extended hours nest one level deeper, at dining[i].ExtHours[j].Hours[n]. That is
                // why both indices are passed in rather than relying on the cursor's current
                // position.
                parser.gotoList("dining").gotoDict(i).gotoList("ExtHours").gotoDict(j)
                        .gotoList("Hours").gotoDict(n)

                hours.add(parseDiningHours(parser))

                ++n
            } catch (ex: Exception) {
                break
            }
        }
        return hours
    }

    /**
     * Begin_DOW and End_DOW stay strings here; DiningHoursParser.setWeeklyHours later turns them
     * into day ids with toInt.
     */
    private fun parseDiningHours(parser: JsonParserImpl): DiningHours {
        val id = parser.getString("ID")
        val title = parser.getString("Title")
        val beginTime = parser.getString("Begin_Time")
        val endTime = parser.getString("End_Time")
        val beginDOW = parser.getString("Begin_DOW")
        val endDOW = parser.getString("End_DOW")

        return DiningHours(id, title, beginTime, endTime, beginDOW, endDOW)
    }

    private fun parseExtendedHoursList(parser: JsonParserImpl, i: Int): ArrayList<ExtendedHours> {

        val extendedHours = ArrayList<ExtendedHours>()
        var n = 0

        while (true) {
            try {
                parser.reset()
                parser.gotoList("dining").gotoDict(i).gotoList("ExtHours").gotoDict(n)
                // The venue and period indices are handed on so parseExtendedHours can find this
                // period's own Hours list again from the root.
                extendedHours.add(parseExtendedHours(parser, i, n))

                ++n
            } catch (ex: Exception) {
                break
            }
        }
        return extendedHours
    }

    private fun parseExtendedHours(parser: JsonParserImpl, i: Int, j: Int): ExtendedHours {
        // These fields are read before parseDiningHoursWithinExtendedHoursList runs, since that
        // call resets the cursor away from this period's dict.
        val id = parser.getString("ID")
        val title = parser.getString("Title")
        val beginDate = parser.getString("Begin_Date")
        val endDate = parser.getString("End_Date")
        val hours = parseDiningHoursWithinExtendedHoursList(parser, i, j)

        return ExtendedHours(id, title, beginDate, endDate, hours)
    }

    private fun parseDiningSpecials(parser: JsonParserImpl, i: Int): ArrayList<DiningSpecial> {
        val specials = ArrayList<DiningSpecial>()
        var n = 0

        while (true) {
            try {
                parser.reset()
                parser.gotoList("dining").gotoDict(i).gotoList("Specials").gotoDict(n)

                // As with extended hours, i and n let parseDiningSpecial locate this special's
                // Times list after reading its own fields.
                specials.add(parseDiningSpecial(parser, i, n))
                ++n
            } catch (ex: Exception) {
                break
            }
        }


        return specials
    }

    private fun parseDiningSpecial(parser: JsonParserImpl, i: Int, j: Int): DiningSpecial {
        val id = parser.getString("ID")
        val item = parser.getString("Item")
        val beginDate = parser.getString("Begin_Date")
        val endDate = parser.getString("End_Date")
        val special = parser.getString("Special")
        // Called last because it moves the cursor off this special's dict.
        val times = parseDiningTimePeriods(parser, i, j)
        return DiningSpecial(id, item, beginDate, endDate, special, times)
    }

    private fun parseDiningTimePeriods(parser: JsonParserImpl, i: Int, j: Int): ArrayList<DiningTimePeriod> {
        val timePeriods = ArrayList<DiningTimePeriod>()
        var n = 0

        while (true) {
            try {

                parser.reset()
                // For venue 1, special 2, the first time period is reached by gotoDict(1),
                // gotoList("Specials"), gotoDict(2), gotoList("Times"), gotoDict(0).
                parser.gotoList("dining").gotoDict(i).gotoList("Specials").gotoDict(j)
                        .gotoList("Times").gotoDict(n)

                timePeriods.add(parseDiningTimePeriod(parser))
                ++n
            } catch (ex: Exception) {
                break
            }
        }
        return timePeriods
    }

    private fun parseDiningTimePeriod(parser: JsonParserImpl): DiningTimePeriod {
        val id = parser.getString("ID")
        val beginTime = parser.getString("Begin_Time")
        val endTime = parser.getString("End_Time")
        return DiningTimePeriod(id, beginTime, endTime)
    }
}
