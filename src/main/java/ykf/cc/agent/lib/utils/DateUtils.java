package ykf.cc.agent.lib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server come as yyyy-MM-dd'T'HH:mm:ss in the device's time zone.
 */
public class DateUtils {

    public static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Parses the text with the pattern. Never null: empty or unreadable text gives the current
     * time.
     */
    public static Date getDateByString(String pattern, String date) {
        if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(date)) {
            try {
                Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
                if (parsed != null) {
                    return parsed;
                }
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        return new Date();
    }

    /**
     * A short chat time: HH:mm today, 昨天 HH:mm yesterday, MM-dd HH:mm this year, otherwise
     * yyyy-MM-dd HH:mm.
     */
    public static String getTimestampString(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String pattern;
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(yesterday, time)) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            }
            if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
                pattern = "MM-dd HH:mm";
            } else {
                pattern = "yyyy-MM-dd HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The date in the server format yyyy-MM-dd'T'HH:mm:ss.
     */
    public static String getServerTimeString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * Reformats a date text from one pattern to another; "" when it can't be read.
     */
    public static String getTransDate(String src, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(fromPattern) || TextUtils.isEmpty(toPattern)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(src);
            if (date == null) {
                return "";
            }
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * A duration in ms as mm:ss, rounded to the nearest second; "00:00" for none.
     */
    public static String toTimeByMillisecond(long ms) {
        if (ms <= 0) {
            return "00:00";
        }
        long seconds = (ms + 500) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Player clock: mm:ss, or H:mm:ss from one hour on.
     */
    public static String secondsToFormat(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }

    /**
     * Session duration: HH:mm:ss.
     */
    public static String secondsToFormat2(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Milliseconds of a server time text (yyyy-MM-dd'T'HH:mm:ss); 0 when it can't be read.
     */
    public static long StringTimeToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
