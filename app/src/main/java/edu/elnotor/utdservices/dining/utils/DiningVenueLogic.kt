package edu.elnotor.utdservices.dining.utils

import edu.elnotor.utdservices.dining.models.DiningHours
import edu.elnotor.utdservices.dining.models.ExtendedHours
import edu.elnotor.utdservices.dining.parsers.DiningHoursParser

import java.util.Calendar
import java.util.Date

/**
 * Open or closed from a venue's hours. Hours that run past midnight come from the database split
 * into a part up to 23:59:59 and parts from 00:00:00 on the following days (Converters), each
 * keeping the whole range in openTime and the real closing time in closeTime. An extended-hours
 * period whose dates hold a day replaces the weekly hours on that day.
 */
class DiningVenueLogic {
    companion object {

        /**
         * "Open - closes at 8:00 PM" when an hours entry for today holds the present time, otherwise
         * "Closed" (DiningData keeps only venues that are not "Closed").
         */
        fun todaysOpenHours(hours: List<DiningHours>, extendedHours: List<ExtendedHours>, now: Date = Date()): String {
            val day = dayOfWeek(now)
            val time = DateTimeHelper.formatTime(now)
            for (entry in hoursFor(now, hours, extendedHours)) {
                if (coversDay(entry, day) && entry.beginTime <= time && time <= entry.endTime) {
                    return DiningHoursParser.OPEN_CLOSES_AT + entry.closeTime
                }
            }
            return DiningHoursParser.CLOSED
        }

        /**
         * The hours of one weekday (Calendar numbering, Sunday is 1) of the week that holds date, such
         * as "10:30 AM - 8:30 PM", periods joined by ", ", or "Closed".
         */
        fun hoursForDay(date: Date, dayOfWeek: Int, hours: List<DiningHours>, extendedHours: List<ExtendedHours>): String {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
            val periods = hoursFor(calendar.time, hours, extendedHours)
                    .filter { !it.nextDayOverflow && coversDay(it, dayOfWeek) }
                    .map { it.openTime }
            return if (periods.isEmpty()) DiningHoursParser.CLOSED else periods.joinToString(", ")
        }

        // The hours of the first extended period whose dates (inclusive) hold date, or the weekly ones.
        private fun hoursFor(date: Date, hours: List<DiningHours>, extendedHours: List<ExtendedHours>): List<DiningHours> {
            val day = DateTimeHelper.formatDate(date)
            for (period in extendedHours) {
                if (DiningHoursParser.compareDates(day, period.beginDate) >= 0 &&
                        DiningHoursParser.compareDates(day, period.endDate) <= 0) {
                    return period.hours
                }
            }
            return hours
        }

        private fun dayOfWeek(date: Date): Int {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar.get(Calendar.DAY_OF_WEEK)
        }

        // A range whose begin day is after its end day wraps past Saturday.
        private fun coversDay(entry: DiningHours, day: Int): Boolean {
            return if (entry.beginDowNum <= entry.endDowNum) day in entry.beginDowNum..entry.endDowNum
            else day >= entry.beginDowNum || day <= entry.endDowNum
        }
    }
}
