/*
 * Holds shared date patterns in the ru locale, plus small helpers that compare a single calendar
 * field and turn a millisecond count into mm:ss text or whole days.
 */
package ru.telralor.mes.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.format.DateTimeFormatter;

public class DateUtils
{
    public static final Locale russianLocale = new Locale("ru", "RU");
    public static DateTimeFormatter isoDateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd").withLocale(new Locale("ru"));
    public static DateTimeFormatter dateDotFormat =  DateTimeFormatter.ofPattern("dd.MM.yyyy").withLocale(new Locale("ru"));
    public static DateTimeFormatter timeFormat =  DateTimeFormatter.ofPattern("HH:mm").withLocale(new Locale("ru"));
    public static DateTimeFormatter dayMonthFormat =  DateTimeFormatter.ofPattern("dd.MM").withLocale(new Locale("ru"));
    
    public static int compareField(Calendar first, Date second, int fieldId) {
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(second);
        // Only the chosen field is compared, for example Calendar.MONTH, so dates in different
        // years can compare equal. The result is negative, zero or positive, as from
        // Integer.compare.
        return Integer.compare(first.get(fieldId), cal2.get(fieldId));
    }

    private static String formatMinutesSeconds(Date date) {
        if (date == null) return "00:00";

        // The Date's epoch milliseconds are treated as a duration. 125000 gives 2 minutes and 5
        // seconds, which is "02:05". Minutes are not capped at 59, so 3700000 gives "61:40".
        long duration = date.getTime();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toMillis(minutes));
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static String formatDuration(long millis) {
        return formatMinutesSeconds(new Date(millis));
    }
    
    public static long toDays(long millis) {
        // Integer division drops the remainder. 86400000 fits in an int, and 129600000 ms gives 1
        // day.
        return millis / (1000 * 60 * 60 * 24);
    }
}
