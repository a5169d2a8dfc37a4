package edu.elnotor.utdservices.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a message's server date ("yyyy-MM-dd") and times ("HH:mm:ss") into display text.
 */
public class TimeAndDateConversion {

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String NEWS_TIME = "MMM d, yyyy h:mm a";

    private final String date;
    private final String startTime;

    public TimeAndDateConversion(String date, String startTime, String endTime) {
        this.date = date;
        this.startTime = startTime;
    }

    /**
     * For example "2019-10-21" and "14:30:00" give "Oct 21, 2019 2:30 PM". Text that does not
     * parse is returned as it came.
     */
    public String getNewsTime() {
        String raw = date + " " + startTime;
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE_TIME, Locale.US).parse(raw);
            return new SimpleDateFormat(NEWS_TIME, Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return raw;
        }
    }
}
