/*
 * Builds display schedules from dining hours and finds which extended-hours period covers today.
 * setWeeklyHours expands each day range into per-day strings made by getBeginningToEndingTime and
 * get12HourNotation. setExtendedHours does the same for each extended period in a fresh
 * DiningVenueSchedule, recording the period's dates in parallel lists. checkTodaysDate then walks
 * those lists with compareDates against DateTimeHelper's current date.
 */
package edu.elnotor.utdservices.dining.parsers

import edu.elnotor.utdservices.dining.models.DiningHours
import edu.elnotor.utdservices.dining.models.DiningVenue
import edu.elnotor.utdservices.dining.models.DiningVenueSchedule
import edu.elnotor.utdservices.dining.models.ExtendedHours
import edu.elnotor.utdservices.dining.utils.DateTimeHelper

/**
 * Parse the Dining's result
 */
class DiningHoursParser {
    companion object {

        /**
         * Day ids as matched in setWeeklyHours run from 1 for Monday to 7 for Sunday, so a range
         * walks upward through the week.
         */
        const val FRIDAY_ID = 5
        const val HOUR_12 = 12
        const val DEFAULT_ID = "0"
        const val DEFAULT_HOUR = "00:00"
        const val DASH = "-"
        const val PM = "PM"
        const val AM = "AM"
        const val OPEN_CLOSES_AT = "Open - closes at "
        const val CLOSED = "Closed"
        const val SATURDAY_ID = 6
        const val SUNDAY_ID = 7
        const val THURSDAY_ID = 4

        const val MONDAY_ID = 1
        const val TUESDAY_ID = 2
        const val WEDNESDAY_ID = 3

        private fun getCurrentDate(): String {
            return DateTimeHelper.getCurrentDate()
        }

        /**
         * Set Mon - Sun
         */
        fun setWeeklyHours(venueSchedule: DiningVenueSchedule, hoursList: List<DiningHours>) {
            // Entries are applied in list order, so when two ranges cover the same day the later
            // entry's string replaces the earlier one.
            for (i in hoursList.indices) {
                val hours = hoursList[i]
                // Only ranges whose begin is not after their end are expanded, so a range from 6
                // to 1 sets no day. Non-numeric ids make toInt throw NumberFormatException.
                if (hours.beginDow.toInt() <= hours.endDow.toInt()) {
                    var beginDow = hours.beginDow.toInt()
                    val endDow = hours.endDow.toInt()
                    // Walks from begin to end inclusive: begin 1 and end 5 write the same string
                    // into mon through fri. An id outside 1 to 7 matches no branch, yet the loop
                    // still stops when beginDow equals endDow.
                    while (true) {
                        when (beginDow) {
                            MONDAY_ID -> {
                                venueSchedule.mon = getBeginningToEndingTime(hours)
                            }
                            TUESDAY_ID -> {
                                venueSchedule.tue = getBeginningToEndingTime(hours)
                            }
                            WEDNESDAY_ID -> {
                                venueSchedule.wed = getBeginningToEndingTime(hours)
                            }
                            THURSDAY_ID -> {
                                venueSchedule.thu = getBeginningToEndingTime(hours)
                            }
                            FRIDAY_ID -> {
                                venueSchedule.fri = getBeginningToEndingTime(hours)
                            }
                            SATURDAY_ID -> {
                                venueSchedule.sat = getBeginningToEndingTime(hours)
                            }
                            SUNDAY_ID -> {
                                venueSchedule.sun = getBeginningToEndingTime(hours)
                            }
                        }
                        if (beginDow == endDow) {
                            break
                        }
                        beginDow++
                    }
                }
            }
        }

        /**
         * Set the Extended Hours
         */
        fun setExtendedHours(venue: DiningVenue, venueSchedule: DiningVenueSchedule) {
            // For each period the three lists grow together, so extendedBeginDates[k],
            // extendedEndDates[k] and extendedHours[k] describe one period, which checkTodaysDate
            // relies on. The lists are only appended to here, so a second call on the same
            // schedule adds every period again.
            for (extendedHours in venue.extendedHours) {
                venueSchedule.extendedBeginDates.add(extendedHours.beginDate)
                venueSchedule.extendedEndDates.add(extendedHours.endDate)

                // A separate schedule per period keeps its days from overwriting the venue's
                // regular week.
                val schedule = DiningVenueSchedule()

                setWeeklyHours(schedule, extendedHours.hours)
                venueSchedule.extendedHours.add(schedule)
            }
        }

        /**
         * Get time in this format: 10:30 AM - 8:30 PM
         */
        fun getBeginningToEndingTime(diningHours: DiningHours): String {
            return get12HourNotation(diningHours.beginTime) + " " + DASH + " " +
                    get12HourNotation(diningHours.endTime)
        }

        /**
         * Returns time in 12 hour notation
         */
        fun get12HourNotation(hour: String): String {
            // Expects "HH:MM:SS". Any other number of colon parts yields "00:00 AM". Example:
            // "17:30:00" gives "5:30 PM", "12:30:00" gives "12:30 PM", "00:30:00" gives
            // "12:30 AM", and "08:15:00" gives "8:15 AM" because toInt drops the leading zero. The
            // minutes are kept as written.
            val timeParts = hour.split(":")
            if (timeParts.size == 3) {
                // A non-numeric hour makes toInt throw rather than fall back to the default.
                var hour12 = timeParts[0].toInt()
                var notation = ""
                if (hour12 >= HOUR_12) {
                    if (hour12 > HOUR_12) hour12 -= HOUR_12
                    notation = PM
                } else {
                    if (hour12 == 0) hour12 = HOUR_12
                    notation = AM
                }
                return "$hour12:${timeParts[1]} $notation"
            } else {
                return "$DEFAULT_HOUR $AM"
            }
        }

        /**
         * Returns the index of the extended hours period that contains today, or -1
         */
        fun checkTodaysDate(venueSchedule: DiningVenueSchedule): Int {
            val todayDate = getCurrentDate()
            var index = -1
            // index is bumped first so it equals beginDate's position, starting at 0. Both bounds
            // are inclusive: a period matches when today is neither before its begin nor after its
            // end. The first match is returned even if later periods overlap.
            for (beginDate in venueSchedule.extendedBeginDates) {
                index++
                val endDate = venueSchedule.extendedEndDates[index]
                val compareBegin = compareDates(todayDate, beginDate)
                val compareEnd = compareDates(todayDate, endDate)
                if (compareBegin >= 0 && compareEnd <= 0) {
                    return index
                }
            }
            return -1
        }

        /**
         * Compare two dates
         */
        fun compareDates(a: String, b: String): Int {
            // Both strings need at least three dash-separated numeric parts, or indexing throws
            // IndexOutOfBoundsException and toInt throws NumberFormatException; extra parts are
            // ignored. Parts compare numerically with the first most significant: "3-10-5" against
            // "3-9-20" returns 1 at the second part, and "07" equals "7".
            val partsA = a.split(DASH)
            val partsB = b.split(DASH)
            val a0 = partsA[0].toInt()
            val a1 = partsA[1].toInt()
            val a2 = partsA[2].toInt()
            val b0 = partsB[0].toInt()
            val b1 = partsB[1].toInt()
            val b2 = partsB[2].toInt()
            if (a0 < b0) {
                return -1
            }
            if (a0 > b0) {
                return 1
            }
            if (a1 < b1) {
                return -1
            }
            if (a1 > b1) {
                return 1
            }
            if (a2 < b2) {
                return -1
            }
            return if (a2 > b2) {
                1
            } else 0
        }
    }
}
