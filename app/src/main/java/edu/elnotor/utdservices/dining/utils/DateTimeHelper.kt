package edu.elnotor.utdservices.dining.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Today's day and time in the forms the dining code compares: dates as "yyyy-MM-dd" (the layout
 * of the server's extended-hours dates), times as "HH:mm:ss".
 */
class DateTimeHelper {
    companion object {

        /** Calendar.DAY_OF_WEEK of today (Sunday is 1). */
        val currentDay: Int
            get() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        /** The time of day now, "HH:mm:ss". */
        val currentTime: String
            get() = formatTime(Date())

        fun getCurrentDate(): String = formatDate(Date())

        fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

        fun formatTime(date: Date): String = SimpleDateFormat("HH:mm:ss", Locale.US).format(date)
    }
}
