/*
 * Models an opening-hours span as begin and end times in "HH:mm:ss" plus begin and end days, each
 * day kept both as its given string and as a Calendar.DAY_OF_WEEK number. The day-number and Date
 * constructors format openTime and closeTime at once. The six-string and empty constructors leave
 * those two empty until initProperties runs, which also turns the day strings into numbers.
 * overflowsNextDay reads the time strings directly and never sets nextDayOverflow.
 */
package edu.elnotor.utdservices.dining.models

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DiningHours {

    var id: String = "0"
    var title: String = ""
    var beginTime: String = ""
    var endTime: String = ""
    var beginDow: String = ""
    var beginDowNum: Int = 0
    var endDow: String = ""
    var endDowNum: Int = 0
    var closeTime: String = ""
    var openTime: String = ""
    var nextDayOverflow: Boolean = false


    /**
     * beginDowNum and endDowNum stay 0 here, which matches no Calendar day.
     */
    constructor() {
        id = "0"
        title = ""
        beginTime = ""
        endTime = ""
        beginDow = ""
        endDow = ""
        closeTime = ""
        openTime = ""
    }

    /**
     * dayOfWeek is used as a Calendar value as is, with no conversion. Times must parse as
     * "HH:mm:ss", or setOpenCloseTimes throws ParseException.
     */
    constructor(dayOfWeek: Int, beginTime: String, endTime: String) {
        id = "0"
        this.beginTime = beginTime
        this.endTime = endTime
        beginDowNum = dayOfWeek
        endDowNum = dayOfWeek
        beginDow = beginDowNum.toString()
        endDow = endDowNum.toString()
        setOpenCloseTimes()
    }

    /**
     * The day is read through Calendar.getInstance(), so it follows the default time zone and
     * locale.
     */
    constructor(date: Date, beginTime: String, endTime: String) {
        id = "0"
        this.beginTime = beginTime
        this.endTime = endTime
        val calendar = Calendar.getInstance()
        calendar.time = date
        beginDowNum = calendar.get(Calendar.DAY_OF_WEEK)
        endDowNum = beginDowNum
        beginDow = beginDowNum.toString()
        endDow = endDowNum.toString()
        setOpenCloseTimes()
    }

    /**
     * Day strings are converted right away, and a non-numeric one throws NumberFormatException,
     * but openTime and closeTime stay empty until initProperties is called.
     */
    constructor(id: String, title: String, beginTime: String, endTime: String, beginDow: String, endDow: String) {
        this.id = id
        this.title = title
        this.beginTime = beginTime
        this.endTime = endTime
        this.beginDow = beginDow
        this.endDow = endDow
        beginDowNum = convertDayOfWeek(Integer.parseInt(beginDow))
        endDowNum = convertDayOfWeek(Integer.parseInt(endDow))
    }

    override fun toString(): String {
        return "id: $id\ntitle: $title\nbeginTime: $beginTime\nendTime: $endTime\nbeginDow: $beginDow\nendDow: $endDow\n"
    }

    /**
     * An empty day string skips its conversion and keeps the previous number, while the time
     * parsing that follows still throws if either time is empty or malformed.
     */
    fun initProperties() {
        if (beginDow != "")
            beginDowNum = convertDayOfWeek(Integer.parseInt(beginDow))
        if (endDow != "")
            endDowNum = convertDayOfWeek(Integer.parseInt(endDow))
        setOpenCloseTimes()
    }

    /**
     * Begin "22:00:00" and end "02:00:00" make end the earlier time, so this returns true; equal
     * times return false.
     */
    fun overflowsNextDay():Boolean {
        @SuppressLint("SimpleDateFormat")
        val dateFormat = SimpleDateFormat("HH:mm:ss")
        val beginDate = dateFormat.parse(beginTime)
        return dateFormat.parse(endTime).compareTo(beginDate) < 0
    }

    private fun setOpenCloseTimes() {
        @SuppressLint("SimpleDateFormat")
        val dateFormat = SimpleDateFormat("HH:mm:ss")
        @SuppressLint("SimpleDateFormat")
        val outputFormat = SimpleDateFormat("h:mm aa")
        // In an English locale, an endTime of "17:30:00" gives closeTime "5:30 PM", and a
        // beginTime of "11:00:00" then gives openTime "11:00 AM - 5:30 PM".
        closeTime = outputFormat.format(dateFormat.parse(endTime))
        openTime = outputFormat.format(dateFormat.parse(beginTime)) + " - " + closeTime
    }

    // Converts a PHP day-of-week number to a Calendar.DAY_OF_WEEK value
    private fun convertDayOfWeek(phpDowNum: Int): Int {
        // For example 0 gives 1 (Calendar.SUNDAY), 6 gives 7 (SATURDAY), and 7 or more gives 1,
        // while a negative input gives 0 or less.
        return if (phpDowNum < 7) {
            phpDowNum + 1
        } else 1
    }
}
