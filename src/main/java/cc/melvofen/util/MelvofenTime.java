/*
 * Formats dates and turns a past timestamp into short "time ago" text. getPassTime measures
 * elapsed seconds through getPassSecTime and picks one of four bands: minutes, hours, days, or a
 * full date for four days or more. The date is also shown for a time that is not in the past. The
 * shared SimpleDateFormat constants hold fixed patterns for the app's screens.
 */
package cc.melvofen.util;

import android.content.Context;
import android.text.format.DateUtils;

import cc.melvofen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MelvofenTime {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy.MM");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm");
    public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public static final SimpleDateFormat NUMBER_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat TEXT_DATE_FORMAT = new SimpleDateFormat("yyyy년 MM월 dd일");
    public static final SimpleDateFormat DOT_DATE_FORMAT = new SimpleDateFormat("yyyy. MM. dd");

    public static final SimpleDateFormat AMOUNT_DATE_FORMAT = new SimpleDateFormat("M월 dd일(E)");
    public static final SimpleDateFormat AMOUNT_DATE_FORMAT2 = new SimpleDateFormat(" dd일(E)");

    public static final SimpleDateFormat INPUT_DATE_FORMAT = new SimpleDateFormat("yyyy. MM. dd (E)");

    /**
     * Returns "" when either argument is null. Otherwise it picks by elapsed seconds; for example
     * 45 s gives 0 minutes, which is raised to 1; 7,200 s gives 2 hours; 200,000 s gives 2 days;
     * 345,600 s or more gives the date.
     */
    public static String getPassTime(Context context, Date date) {
        if ((date == null) || (context == null)) return "";

        String returnTimeString;

        long timePass = getPassSecTime(Calendar.getInstance().getTimeInMillis(), date.getTime());
        // -1 means the date equals now or lies in the future, so the absolute date is shown
        // instead of a negative age.
        if (timePass == -1) {
            int formatFlags = DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_ABBREV_MONTH;
            returnTimeString = DateUtils.formatDateTime(context.getApplicationContext(), date.getTime(), formatFlags);
        } else if (timePass < 1 * 60 * 60) {
            long timePassTime = timePass / 60;
            if (timePassTime == 0) {
                timePassTime = 1;
            }
            returnTimeString = String.format(context.getString(R.string.pass_time_min), timePassTime);
        } else if (timePass < 1 * 60 * 60 * 24) {
            returnTimeString = String.format(context.getString(R.string.pass_time_hour), timePass / (60 * 60));
        } else if (timePass < 1 * 60 * 60 * 24 * 4) {
            returnTimeString = String.format(context.getString(R.string.pass_time_day), timePass / (60 * 60 * 24));
        } else {
            int formatFlags = DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_ABBREV_MONTH;
            returnTimeString = DateUtils.formatDateTime(context.getApplicationContext(), date.getTime(), formatFlags);
        }
        return returnTimeString;
    }

    /**
     * Gives the whole days by which startDate lies after curDate. For example, 36 hours later
     * gives 1. It returns -1 for a null argument or when startDate is not later.
     */
    public static long getPassDayTime(Date curDate, Date startDate) {
        if ((startDate == null) || (curDate == null)) return -1;

        long timePassTime = startDate.getTime() - curDate.getTime();
        long passDay = -1;
        if (timePassTime > 0) {
            passDay = timePassTime / DateUtils.DAY_IN_MILLIS;
        }

        return passDay;
    }

    /**
     * Both arguments are epoch milliseconds. The difference is truncated to whole seconds, so
     * 1,500 ms gives 1 and 999 ms gives 0. A zero or negative difference gives -1.
     */
    public static long getPassSecTime(long curTime, long startTimeStamp) {
        long timePassTime = curTime - startTimeStamp;
        long timePass = -1;
        if (timePassTime > 0) {
            timePass = timePassTime / DateUtils.SECOND_IN_MILLIS;
        }

        return timePass;
    }

    public static String getDateFormat(Date date) {
        return DATE_FORMAT.format(date);
    }

}
