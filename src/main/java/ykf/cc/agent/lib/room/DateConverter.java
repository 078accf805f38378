package ykf.cc.agent.lib.room;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as its milliseconds.
 */
public class DateConverter {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
