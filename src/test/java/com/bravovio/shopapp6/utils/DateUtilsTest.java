package com.bravovio.shopapp6.utils;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The date rules the search screens, the booking print and the notice filters rest on.
 */
public class DateUtilsTest {

    @Test
    public void formatsAndParsesTheScreensPatterns() {
        Date time = DateUtils.StringToDate("2024-03-31 23:05:59", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-03-31 23:05", DateUtils.dateToString(time, "yyyy-MM-dd HH:mm"));
        assertEquals("2024-04-06", DateUtils.dateToString(DateUtils.addDay(time, 6), "yyyy-MM-dd"));
        assertEquals(time, DateUtils.stringToDate("2024-03-31 23:05:59", "yyyy-MM-dd HH:mm:ss"));
        // OrderQueryFragment adds 1 to the month.
        assertEquals(2, DateUtils.getMonth(time));
        assertEquals(2024, DateUtils.getYear(time));
        assertEquals(31, DateUtils.getDay(time));
        // The one-argument form reads a day; the order query compares two of them.
        assertTrue(DateUtils.isSameDay(DateUtils.StringToDate("2024-03-31"), time));
        assertFalse(DateUtils.isSameDay(DateUtils.StringToDate("2024-04-01"), time));
    }

    @Test
    public void textOutsideThePatternGivesNull() {
        // RiderGrabAdapter passes a possibly missing call time and checks for null.
        assertNull(DateUtils.StringToDate(null, "yyyy-MM-dd HH:mm:ss"));
        assertNull(DateUtils.StringToDate("2024-03-31", "yyyy-MM-dd HH:mm:ss"));
        assertNull(DateUtils.stringToDate("2024-02-30", "yyyy-MM-dd"));
    }

    @Test
    public void rangeChecksOfTheSearchScreens() {
        // Day ranges: a one-day range passes, as the address search needs start equal to end.
        assertTrue(DateUtils.isStartTimeBeforeEndTime("2024-03-01", "2024-03-01"));
        assertTrue(DateUtils.isStartTimeBeforeEndTime("2024-03-01", "2024-03-02"));
        assertFalse(DateUtils.isStartTimeBeforeEndTime("2024-03-02", "2024-03-01"));
        // Send-time ranges carry the time of day.
        assertFalse(DateUtils.isStartTimeBeforeEndTime("2024-03-01 10:00:00", "2024-03-01 09:59:00"));
        assertTrue(DateUtils.isIn24Hours("2024-03-01 10:00:00", "2024-03-02 10:00:00"));
        assertFalse(DateUtils.isIn24Hours("2024-03-01 10:00:00", "2024-03-02 10:01:00"));
        assertFalse(DateUtils.isIn24Hours("2024-03-02 10:00:00", "2024-03-01 10:00:00"));
    }
}
