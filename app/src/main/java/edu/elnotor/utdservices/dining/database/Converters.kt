/*
 * Packs the dining model lists into single strings for Room columns and unpacks them again through
 * paired @TypeConverter methods. Each store method writes every object's fields in a fixed order
 * joined by delimiter, and the matching get method splits on delimiter and reads fixed-size groups
 * of tokens in that same order. Specials keep their time periods in one token by swapping
 * delimiter for timesDelimiter. Extended hours end each variable-length hours run with an
 * hoursDelimiter token. On reading, hours that pass midnight go through getOverflowHours, so a
 * list read back can hold more entries than were stored.
 */
package edu.elnotor.utdservices.dining.database

import android.util.Log

import androidx.room.TypeConverter

import edu.elnotor.utdservices.dining.models.DiningHours
import edu.elnotor.utdservices.dining.models.DiningMenuItem
import edu.elnotor.utdservices.dining.models.DiningSpecial
import edu.elnotor.utdservices.dining.models.DiningTimePeriod
import edu.elnotor.utdservices.dining.models.ExtendedHours

class Converters {
    // Separates the serialized fields
    val delimiter = "|:)|"
    // Ends the nested hours list of a serialized extended hours entry
    val hoursDelimiter = "|//_\\|"
    // Separates the fields of a special's times, which are kept in one of the special's tokens
    val timesDelimiter = "|;)|"

    @TypeConverter
    fun getMenuItemsFrom(value: String): ArrayList<DiningMenuItem> {
        val list = ArrayList<DiningMenuItem>()
        // Without this check, splitting an empty column would give one empty token, and reading a
        // group would index past it.
        if (value == "") return list
        val arr = value.split(delimiter)
        var i = 0
        // Each menu item takes 11 consecutive tokens, so item n starts at index 11*n; two items
        // give 22 tokens, read from 0 and 11.
        while (i < arr.size) {
            val menuItem = DiningMenuItem().apply {
                id = arr[i]
                item = arr[i + 1]
                description = arr[i + 2]
                price = arr[i + 3]
                dining = arr[i + 4]
                nutrition = arr[i + 5]
                category = arr[i + 6]
                pictureUrl = arr[i + 7]
                infoUrl = arr[i + 8]
                order = arr[i + 9]
                added = arr[i + 10]
            }
            list.add(menuItem)
            i += 11
        }
        return list
    }

    @TypeConverter
    fun storeMenuItems(list: ArrayList<DiningMenuItem>): String {
        var stringTemp = ""
        for (item in list) {
            stringTemp += item.run {
                "$id$delimiter${this.item}$delimiter$description$delimiter$price${delimiter}" +
                        "$dining$delimiter$nutrition$delimiter$category$delimiter$pictureUrl" +
                        "$delimiter$infoUrl$delimiter$order$delimiter$added"
            }
            // The separator goes only between items, never after the last, so n items give exactly
            // n*11 tokens and the reader's stride lines up.
            if (item != list.last())
                stringTemp += delimiter
        }
        return stringTemp
    }

    @TypeConverter
    fun getTimesFrom(value: String): ArrayList<DiningTimePeriod> {
        val list = ArrayList<DiningTimePeriod>()
        if (value == "") return list
        val arr = value.split(delimiter)
        var i = 0
        // Three tokens per period: id, beginTime, endTime.
        while (i < arr.size) {
            val timePeriod = DiningTimePeriod().apply {
                id = arr[i]
                beginTime = arr[i+1]
                endTime = arr[i+2]
            }
            list.add(timePeriod)
            i+=3
        }
        return list
    }

    @TypeConverter
    fun storeTimes(list: ArrayList<DiningTimePeriod>): String {
        var stringTemp = ""
        for (item in list) {
            stringTemp += item.run {
                "$id$delimiter$beginTime$delimiter$endTime"
            }
            // The same layout is reused inside storeSpecials, where its delimiters are then
            // swapped for timesDelimiter.
            if (item != list.last())
                stringTemp += delimiter
        }
        return stringTemp
    }

    @TypeConverter
    fun getHoursFrom(value: String): ArrayList<DiningHours> {
        val list = ArrayList<DiningHours>()
        if (value == "") return list
        val arr = value.split(delimiter)
        var i = 0
        // Each hours entry is six tokens, in the order written by storeHours.
        while (i < arr.size) {
            val hours = DiningHours().apply {
                id = arr[i]
                title = arr[i + 1]
                beginTime = arr[i + 2]
                endTime = arr[i + 3]
                beginDow = arr[i + 4]
                endDow = arr[i + 5]
            }
            i+=6
            hours.initProperties()
            // getOverflowHours trims this entry's endTime in place, and its next-day entries are
            // added to the list ahead of the trimmed original.
            if (hours.overflowsNextDay()) {
                list.addAll(getOverflowHours(hours))
            }
            list.add(hours)
        }
        return list
    }

    @TypeConverter
    fun storeHours(list: ArrayList<DiningHours>): String {
        var stringTemp = ""
        for (item in list) {
            stringTemp += item.run {
                "$id$delimiter$title$delimiter$beginTime$delimiter$endTime$delimiter$beginDow$delimiter$endDow"
            }
            if (item != list.last())
                stringTemp += delimiter
        }
        return stringTemp
    }

    @TypeConverter
    fun getExtendedHoursFrom(value: String): ArrayList<ExtendedHours> {
        val list = ArrayList<ExtendedHours>()
        if (value == "") return list
        val arr = value.split(delimiter)
        var i = 0
        while (i < arr.size) {
            val extendedHours = ExtendedHours().apply {
                id = arr[i]
                title = arr[i + 1]
                beginDate = arr[i + 2]
                endDate = arr[i + 3]
            }
            val hoursArray = ArrayList<DiningHours>()
            Log.d("*****", "arr.size: ${arr.size}")
            // An entry is four header tokens, then zero or more six-token hours groups, then one
            // hoursDelimiter token; with one group the header is at 0..3, the hours at 4..9, the
            // marker at 10, and the next entry starts at 11.
            var counter = i + 4
            while (counter < arr.size && arr[counter] != hoursDelimiter) {
                Log.d("*****", "counter: $counter")
                val hours = DiningHours().apply {
                    id = arr[counter]
                    title = arr[counter + 1]
                    beginTime = arr[counter + 2]
                    endTime = arr[counter + 3]
                    beginDow = arr[counter + 4]
                    endDow = arr[counter + 5]
                }
                counter+=6
                hours.initProperties()
                if (hours.overflowsNextDay()) {
                    hoursArray.addAll(getOverflowHours(hours))
                }
                hoursArray.add(hours)
            }
            // Steps past the hoursDelimiter token that closed this entry's hours, and with no
            // hours the marker sits at i + 4, so the next entry starts at i + 5.
            i = counter+1
            extendedHours.hours = hoursArray
            list.add(extendedHours)
        }
        return list
    }

    @TypeConverter
    fun storeExtendedHours(list: ArrayList<ExtendedHours>): String {
        Log.d("*****", "storeExtendedHours(...)")
        Log.d("*****", "list.size: ${list.size}")
        var stringTemp = ""
        for (item in list) {
            if (item.hours.size > 0)
                Log.d("*****", "item.hours.size: ${item.hours.size}")
            stringTemp += item.run {
                "$id$delimiter$title$delimiter$beginDate$delimiter$endDate$delimiter"
            }
            // An empty hours list still writes the marker right after the header's trailing
            // delimiter, so the reader finds it at offset 4.
            if (item.hours.size == 0) stringTemp += hoursDelimiter
            for (h in item.hours) {
                stringTemp += h.run {
                    "$id$delimiter$title$delimiter$beginTime$delimiter$endTime$delimiter$beginDow$delimiter$endDow"
                }
                // After the last hours group, delimiter plus hoursDelimiter are written, giving
                // the marker its own token when the string is split.
                if (h != item.hours.last())
                    stringTemp += delimiter
                else stringTemp+="$delimiter$hoursDelimiter"
            }
            if (item != list.last())
                stringTemp += delimiter
        }
        return stringTemp
    }

    @TypeConverter
    fun getSpecialsFrom(value: String): ArrayList<DiningSpecial> {
        val list = ArrayList<DiningSpecial>()
        if (value == "") return list
        val arr = value.split(delimiter)
        var i = 0
        while (i < arr.size) {
            // Five tokens per special, with the fifth holding its whole times list.
            val special = DiningSpecial().apply {
                id = arr[i]
                title = arr[i+1]
                beginDate = arr[i+2]
                endDate = arr[i+3]
                // An empty fifth token becomes an empty times list through getTimesFrom.
                times = getTimesFrom(arr[i+4].replace(timesDelimiter, delimiter))
            }
            list.add(special)
            i+=5
        }
        return list
    }

    @TypeConverter
    fun storeSpecials(list: ArrayList<DiningSpecial>): String {
        var stringTemp = ""
        for (item in list) {
            // The times come from storeTimes with delimiter replaced by timesDelimiter, so the
            // whole list survives the outer split as one token; getSpecialsFrom reverses the swap
            // before calling getTimesFrom.
            stringTemp += item.run {
                "$id$delimiter$title$delimiter$beginDate$delimiter$endDate$delimiter${storeTimes(times).replace(delimiter, timesDelimiter)}"
            }
            if (item != list.last())
                stringTemp += delimiter
        }
        return stringTemp
    }

    // Cuts hours that run past midnight at the end of the day and returns entries for the following days
    private fun getOverflowHours(hoursItem: DiningHours): ArrayList<DiningHours> {
        val list = ArrayList<DiningHours>()
        val originalHours = hoursItem.endTime
        // The original stays on its start day, cut to end at 23:59:59; its real end time is kept
        // in originalHours for the new entries.
        hoursItem.endTime = "23:59:59"
        // For a span over several days, each day after beginDowNum up to endDowNum gets an entry
        // from 00:00:00 to the saved end time; beginDowNum 2 and endDowNum 4 add days 3 and 4.
        if (hoursItem.beginDowNum < hoursItem.endDowNum) {
            for (i in hoursItem.beginDowNum+1..hoursItem.endDowNum) {
                // Each added entry copies openTime from the original and is flagged
                // nextDayOverflow.
                val overflowHours = DiningHours(i, "00:00:00", originalHours).apply {
                    openTime = hoursItem.openTime
                    nextDayOverflow = true
                }
                list.add(overflowHours)
            }
        }
        // One more entry always goes on the day after endDowNum, wrapping 7 to 1; with endDowNum 4
        // the day is 5, and with 7 it is 1.
        val newDow = if (hoursItem.endDowNum+1 > 7) 1 else hoursItem.endDowNum+1
        val overflowHours = DiningHours(newDow, "00:00:00", originalHours).apply {
            openTime = hoursItem.openTime
            nextDayOverflow = true
        }
        list.add(overflowHours)
        return list
    }
}
