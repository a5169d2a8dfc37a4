/*
 * Checks DiningVenueLogic's open-now text and per-day hours, and DiningHoursParser's 12-hour
 * times. All hours first go through a store-and-read round trip in Converters, so the tests see
 * the entries the app reads back, including hours split past midnight. Times are parsed in the
 * default time zone, and the weeks checked are those of the Wednesday 2025-06-04. Extended hours
 * and specials are round-tripped the same way.
 */
package edu.elnotor.utdservices.dining;

import static org.junit.Assert.assertEquals;

import edu.elnotor.utdservices.dining.database.Converters;
import edu.elnotor.utdservices.dining.models.DiningHours;
import edu.elnotor.utdservices.dining.models.DiningSpecial;
import edu.elnotor.utdservices.dining.models.DiningTimePeriod;
import edu.elnotor.utdservices.dining.models.ExtendedHours;
import edu.elnotor.utdservices.dining.parsers.DiningHoursParser;
import edu.elnotor.utdservices.dining.utils.DiningVenueLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The hours rules the Open Now list and the detail's week rest on, on hours as the database hands them back. */
@RunWith(RobolectricTestRunner.class)
public class DiningHoursTest {

    /**
     * The Kotlin companion object, reached from Java through its Companion field.
     */
    private static final DiningVenueLogic.Companion LOGIC = DiningVenueLogic.Companion;
    private final Converters converters = new Converters();

    // 2025-06-04 is a Wednesday (Calendar day 4, PHP day 3)
    private static Date at(String dateTime) throws Exception {
        // Parses in the default time zone, so the logic sees local wall-clock times like those
        // written here.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime);
    }

    /** Hours as the app reads them: stored and read back through the Converters (which split past-midnight hours). */
    private ArrayList<DiningHours> hours(String begin, String end, String beginDow, String endDow) {
        ArrayList<DiningHours> list = new ArrayList<>();
        // One weekly entry with id "1" and an empty second field. The days are PHP numbers, one
        // less than Calendar's, so 1 to 5 is Monday to Friday.
        list.add(new DiningHours("1", "", begin, end, beginDow, endDow));
        // Stores and reads back through the Converters, since reading is where hours past midnight
        // are split.
        return converters.getHoursFrom(converters.storeHours(list));
    }

    private static final List<ExtendedHours> NONE = Collections.emptyList();

    @Test
    public void openNowOrClosed() throws Exception {
        // Open 9:00 to 17:00, Monday to Friday.
        ArrayList<DiningHours> weekdays = hours("09:00:00", "17:00:00", "1", "5");
        assertEquals("Open - closes at 5:00 PM", LOGIC.todaysOpenHours(weekdays, NONE, at("2025-06-04 10:00")));
        assertEquals("Closed", LOGIC.todaysOpenHours(weekdays, NONE, at("2025-06-04 17:30")));
        assertEquals("Closed", LOGIC.todaysOpenHours(weekdays, NONE, at("2025-06-07 10:00")));
        // The day argument counts as Calendar does, 1 for Sunday to 7 for Saturday. So 2 is
        // Monday, PHP day 1, which lies inside 1 to 5 and shows the hours. 1 is Sunday, PHP day 0,
        // and shows Closed.
        assertEquals("9:00 AM - 5:00 PM", LOGIC.hoursForDay(at("2025-06-04 10:00"), 2, weekdays, NONE));
        assertEquals("Closed", LOGIC.hoursForDay(at("2025-06-04 10:00"), 1, weekdays, NONE));
    }

    @Test
    public void pastMidnight() throws Exception {
        // Friday (PHP 5) 10 PM to 2 AM
        ArrayList<DiningHours> friday = hours("22:00:00", "02:00:00", "5", "5");
        // 23:00 on Friday falls in the first part of the split hours.
        assertEquals("Open - closes at 2:00 AM", LOGIC.todaysOpenHours(friday, NONE, at("2025-06-06 23:00")));
        // 01:30 on Saturday is still open through the part after midnight.
        assertEquals("Open - closes at 2:00 AM", LOGIC.todaysOpenHours(friday, NONE, at("2025-06-07 01:30")));
        assertEquals("Closed", LOGIC.todaysOpenHours(friday, NONE, at("2025-06-07 02:30")));
        // Friday 01:30 is closed, because no Thursday night hours run into it.
        assertEquals("Closed", LOGIC.todaysOpenHours(friday, NONE, at("2025-06-06 01:30")));
        // Day 6, Friday, shows the whole 10 PM to 2 AM span, while Saturday, day 7, shows Closed
        // even though it holds the part after midnight.
        assertEquals("10:00 PM - 2:00 AM", LOGIC.hoursForDay(at("2025-06-04 10:00"), 6, friday, NONE));
        assertEquals("Closed", LOGIC.hoursForDay(at("2025-06-04 10:00"), 7, friday, NONE));
    }

    @Test
    public void extendedHoursOverrideTheWeekOnTheirDates() throws Exception {
        ArrayList<DiningHours> weekdays = hours("09:00:00", "17:00:00", "1", "5");
        ArrayList<ExtendedHours> extended = new ArrayList<>();
        // An extended entry with no hours closes its dates, here Monday 06-02 through Wednesday
        // 06-04.
        extended.add(new ExtendedHours("1", "Closed for summer", "2025-06-02", "2025-06-04", new ArrayList<>()));
        extended.add(new ExtendedHours("2", "Weekend event", "2025-06-07", "2025-06-07", hours("10:00:00", "12:00:00", "6", "6")));
        // Round-trips through the Converters as the weekly hours are.
        List<ExtendedHours> read = converters.getExtendedHoursFrom(converters.storeExtendedHours(extended));

        assertEquals("Closed", LOGIC.todaysOpenHours(weekdays, read, at("2025-06-04 10:00")));
        // Thursday 06-05 lies outside both entries, so the weekly hours apply.
        assertEquals("Open - closes at 5:00 PM", LOGIC.todaysOpenHours(weekdays, read, at("2025-06-05 10:00")));
        // Saturday 06-07, closed in the week, opens 10 to 12 for the event.
        assertEquals("Open - closes at 12:00 PM", LOGIC.todaysOpenHours(weekdays, read, at("2025-06-07 11:00")));
        // the week of Wednesday 2025-06-04: Monday to Wednesday closed, Thursday and Friday weekly, Saturday the event
        assertEquals("Closed", LOGIC.hoursForDay(at("2025-06-04 10:00"), 2, weekdays, read));
        assertEquals("9:00 AM - 5:00 PM", LOGIC.hoursForDay(at("2025-06-04 10:00"), 5, weekdays, read));
        assertEquals("10:00 AM - 12:00 PM", LOGIC.hoursForDay(at("2025-06-04 10:00"), 7, weekdays, read));
    }

    @Test
    public void twelveOClockIsNoon() throws Exception {
        // Hour 12 is PM and hour 0 is written as 12 AM.
        assertEquals("12:30 PM", DiningHoursParser.Companion.get12HourNotation("12:30:00"));
        assertEquals("1:15 PM", DiningHoursParser.Companion.get12HourNotation("13:15:00"));
        assertEquals("12:15 AM", DiningHoursParser.Companion.get12HourNotation("00:15:00"));
        ArrayList<DiningHours> lunch = hours("12:30:00", "13:30:00", "3", "3");
        // getOpenTime on the read-back entry formats both ends in 12-hour form.
        assertEquals("12:30 PM - 1:30 PM", lunch.get(0).getOpenTime());
        assertEquals("Open - closes at 1:30 PM", LOGIC.todaysOpenHours(lunch, NONE, at("2025-06-04 12:45")));
        // 00:45 lies before a 12:30 opening, so the shop is closed.
        assertEquals("Closed", LOGIC.todaysOpenHours(lunch, NONE, at("2025-06-04 00:45")));
    }

    @Test
    public void specialsWithTimesSurviveTheDatabase() {
        ArrayList<DiningSpecial> specials = new ArrayList<>();
        // A special with two time periods and one with none, both stored and read back.
        specials.add(new DiningSpecial("1", "Happy Hour", "2025-06-01", "2025-06-30", "",
                new ArrayList<>(Arrays.asList(new DiningTimePeriod("7", "14:00:00", "16:00:00"), new DiningTimePeriod("8", "20:00:00", "21:00:00")))));
        specials.add(new DiningSpecial("2", "Taco Tuesday", "2025-06-03", "2025-06-03", "", new ArrayList<>()));

        List<DiningSpecial> read = converters.getSpecialsFrom(converters.storeSpecials(specials));

        // Compares by toString, so every field that shows in the text must come back unchanged.
        assertEquals(specials.toString(), read.toString());
    }
}
