/*
 * Checks that 24-hour strings become zero-padded 12-hour ones: hour 00 reads 12 AM, 12 stays 12
 * PM, and 19 becomes 07 PM.
 */
package com.app.todolist.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void twelveHourFormAroundNoonAndMidnight() {
        assertEquals("12:30 AM", TimeFormatter.format("00:30"));
        assertEquals("09:15 AM", TimeFormatter.format("09:15"));
        assertEquals("12:00 PM", TimeFormatter.format("12:00"));
        assertEquals("07:05 PM", TimeFormatter.format("19:05"));
        assertEquals("11:59 PM", TimeFormatter.format("23:59"));
    }
}
