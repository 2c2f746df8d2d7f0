package com.app.todolist.utils;

/**
 * Shows a stored 24-hour "HH:mm" time in 12-hour form with its AM or PM, so "19:05" gives
 * "07:05 PM", "00:30" gives "12:30 AM" and "12:00" gives "12:00 PM".
 */
public class TimeFormatter {

    public static String format(String time) {
        // Needs a two-digit hour and minute around one separator, as "07:05"; "7:05" fails to
        // parse.
        int hour = Integer.parseInt(time.substring(0, 2));
        String minute = time.substring(3, 5);
        String amPm = hour < 12 ? "AM" : "PM";
        // 0 and 12 both show as 12.
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return (hour12 < 10 ? "0" + hour12 : String.valueOf(hour12)) + ":" + minute + " " + amPm;
    }
}
