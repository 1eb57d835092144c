/*
 * Turns Calendar values into display strings and compares them by calendar day, year or elapsed
 * span, always measured against the current moment from Calendar.getInstance(). getRelativeDate
 * chains the today and yesterday checks with formatDate, which drops the year for dates in the
 * current year. The formatters use the full month name of the default locale.
 */
package com.syvelor.memories.Utilities;

import android.content.Context;

import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtilities {
    /**
     * Checks run in the order today, yesterday, then plain date, so a date from today never
     * reaches formatDate.
     */
    public static String getRelativeDate(Context ctx, Calendar date){
        if(isToday(date))
            return ctx.getString(R.string.today);
        else if(isYesterday(date))
            return ctx.getString(R.string.yesterday);
        else
            return formatDate(date);
    }

    /**
     * Unlike formatDate, the year is always kept and a 24-hour time follows, e.g. day 5 of March
     * at 14:03:09 gives "5 March, " then the year, then " 14:03:09".
     */
    public static String formatDateTime(Photo photo){
        Calendar date = photo.getDate();
        String dateTime = date.get(Calendar.DAY_OF_MONTH) + " ";
        dateTime += String.format(Locale.getDefault(), "%tB", date);

        dateTime += ", " + date.get(Calendar.YEAR);

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        dateTime += " " + df.format(photo.getDate().getTime());

        return dateTime;
    }

    /**
     * A null timestamp passes through as null; otherwise the epoch milliseconds are rendered in
     * the device's default time zone.
     */
    public static String formatTimestamp(Long ts){
        if(ts == null)
            return null;
 
        return new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss").format(new Date(ts));
    }

    public static String formatDate(Calendar date){
        String dateString = date.get(Calendar.DAY_OF_MONTH) + " ";
        dateString += String.format(Locale.getDefault(), "%tB", date);

        if(!isSameYear(date))
            dateString += ", " + date.get(Calendar.YEAR);

        return dateString;
    }

    /**
     * field is a Calendar field constant, e.g. amount 6 with Calendar.MONTH is true for dates
     * more than six months before now.
     */
    public static boolean isOlderThan(Calendar date, int amount, int field){
        // The comparison is strict on the full instant, so a date lying exactly at the cutoff does
        // not count as older.
        Calendar past = Calendar.getInstance();
        past.add(field, -amount);

        return date.compareTo(past) < 0;
    }

    public static boolean isDifferentDay(Calendar c1, Calendar c2){
        // Day of year and year must both match for the same day, so day 40 of two different years
        // counts as different days.
        return c1.get(Calendar.DAY_OF_YEAR) != c2.get(Calendar.DAY_OF_YEAR) || c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR);
    }

    public static boolean isSameYear(Calendar date){
        return Calendar.getInstance().get(Calendar.YEAR) == date.get(Calendar.YEAR);
    }

    public static boolean isSameDay(Calendar c1, Calendar c2){
        return c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public static boolean isToday(Calendar date){
        return isSameDay(Calendar.getInstance(), date);
    }

    public static boolean isYesterday(Calendar date){
        Calendar past = Calendar.getInstance();
        // Calendar.add carries into the year, so on day 1 of a year this becomes the last day of
        // the previous year.
        past.add(Calendar.DAY_OF_YEAR, -1);

        return isSameDay(past, date);
    }
}
