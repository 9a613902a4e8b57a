/*
 * One shared instance holds a minute-precision SimpleDateFormat in the device's time zone. Both
 * methods are synchronized because that format keeps internal state while formatting or parsing.
 */
package com.zalbezo.gp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the SDK stores them, "2017-04-9 17:54", and the whole days between two of them.
 */
public class TimeUtil {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static TimeUtil instance = null;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public static TimeUtil getInstance() {
        if (instance == null) {
            synchronized (TimeUtil.class) {
                if (instance == null) {
                    instance = new TimeUtil();
                }
            }
        }
        return instance;
    }

    public synchronized String getNowTime() {
        return format.format(new Date());
    }

    /**
     * @return the whole days from start to end, or "0" when either is not a time
     */
    public synchronized String getTimeDifference(String start, String end) {
        try {
            // Integer division truncates toward zero: times 47 hours apart give 1, and an end 47
            // hours before its start gives -1.
            return String.valueOf((format.parse(end).getTime() - format.parse(start).getTime()) / DAY);
        } catch (ParseException e) {
            // Either string failing to parse gives "0", the same as two times less than a day
            // apart.
            return "0";
        }
    }
}
