/*
 * Holds app-wide constants, date helpers, a date picker wrapper and the two reminder schedulers.
 * remind24 sets an alarm for the coming midnight and remind3hour sets one for 7:00 today.
 * DailyAlarmReceiver answers the first by calling remind3hour and the second by posting a
 * notification and calling remind24, so the two alarms keep each other going one day at a time.
 * The string helpers parse yyyy-MM-dd text, and getDateinMillis and getDate return 0 when parsing
 * fails. kgstatus is a mutable static copy of the unit preference.
 */
package com.obdevia.trackweight.Utils;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Constants {

    /**
     * Day counts for the statistics period; AppPref.getstatistics defaults to seven_days.
     */
    public static final int seven_days= 7;
    public static final int two_week=14;
    public static final int one_month=30;
    public static final int six_month=180;
    public static final int one_year=365;
    public static final int show_ideal_weight=1;
    public static final int show_healthy_weight=2;
    public static final int show_goal_weight=3;
    public static final int show_noline=4;
    public static final int WAIGHT_MAINTAIN=1;
    public static final int WAIGHT_SMOOTH_LOSS=2;
    public static final int WAIGHT_FAST_LOSS=3;
    public static final int WAIGHT_SMOOTH_GAIN=4;
    public static final int sedentary=1;
    public static final int light=2;
    public static final int moderate=3;
    public static final int vigorious=4;
    public static final int extreme=5;
    /**
     * A static cache of AppPref.isKglb shared across the whole process. It starts true and changes
     * only when setkgstatus reads the preference again, so it has to be reloaded after the process
     * restarts.
     */
    public static boolean kgstatus=true;
    public final static int SET_PASSCODE = 0;
    public final static int REMOVE_PASSCODE = 1;
    public final static int UPDATE_PASSCODE = 2;
    public final static int CONFIRM_PASSCODE = 3;
    public final static int UNLOCK_PASSCODE = 4;
    public final static int WRONG_PASSCODE = 5;
    public final static String TIME_FORMAT_AM = "AM";
    public final static String TIME_FORMAT_PM = "PM";
    public final static String TIME_FORMAT_am = "am";
    public final static String TIME_FORMAT_pm = "pm";

    public static String showDatePattern = "dd/MM/yyyy";
    public static String showFullDatePattern = "EEEE, dd MMMM yyyy";
    private static String showDateTimePattern = "yyyy-MM-dd";
    private static String showTimePattern = "hh:mm a";
    private static String showTimePatternSeconds = "HH:mm:ss.SSS a";
    public static final DateFormat DATE_FORMAT_DATE = new SimpleDateFormat(showDatePattern);
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat(showDateTimePattern);
    public static final String EXTRA_TYPE = "type";
    public static boolean getkgstaus(){
        return kgstatus;
    }
    public static void setkgstatus(Context context){
        kgstatus=AppPref.isKglb(context);
    }
    public static String getFormattedDate(long dateInMillis, DateFormat format) {
        Date date = new Date(dateInMillis);
        return format.format(date);
    }
    /**
     * Parses yyyy-MM-dd in the default time zone and reformats the result as weekday, day, month
     * name and year in the device locale. The parser uses Locale.US so that the numeric text
     * parses the same way on every device.
     */
    public static String DateDisplay(String sdate){

        Date date = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        formatter.setTimeZone(TimeZone.getDefault());

        Log.d("StringDate",sdate);
        try {
            date = formatter.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat fmt = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault());
        return fmt.format(date);
    }
    public static String Datestatistics(String sdate){

        Date date = null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        formatter.setTimeZone(TimeZone.getDefault());
        try {
            date = formatter.parse(sdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        return fmt.format(date);
    }
    /**
     * Parses with the given pattern in the default locale and time zone and returns 0 when the
     * text does not match, so 0 doubles as the failure value.
     */
    public static long getDateinMillis(String datestring, String format){
        System.out.println("String : "+datestring +" || Format: "+format);
        SimpleDateFormat sdf = new SimpleDateFormat( format );
        long epoch = 0;

        try {
            epoch = sdf.parse(datestring).getTime();
            //This is the one that will give the milliseconds.
            System.out.println("Date in milli :: " + epoch);
        }
        catch(ParseException e) {
            e.printStackTrace();
        }
        return epoch;
    }

    /**
     * Returns dateSelect minus dateStr in whole days, positive when dateSelect is later. Dates 3
     * days apart give 259,200,000 ms, which is 3. A span of one day crossing a spring-forward
     * change is 23 hours, or 82,800,000 ms, which is 0.958 days and rounds to 1. If either string
     * fails to parse, its date stays null, the subtraction throws, and the outer catch leaves the
     * result at 0.
     */
    public static int  getDate(String dateSelect, String dateStr) {
        int diffInDays=0;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd", Locale.US);
            Date date1;
            Date date2;

//Setting dates
            try {
                date1 = sdf.parse(dateSelect);
            } catch (ParseException e) {
                e.printStackTrace();
                date1=null;
            }
            try {
                date2 = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                date2=null;
            }

//Comparing dates
            long difference = date1.getTime() - date2.getTime();
             // 1000*60*60*24 = 86,400,000 ms per day. The division is rounded, since a day across
             // a daylight-saving change lasts an hour more or less.
             diffInDays = (int) Math.round(difference / (1000.0*60*60*24));

            System.out.println("Number of Days between dates: "+diffInDays);
        }
        catch (Exception exerr)
        {
            exerr.printStackTrace();
        }
        return diffInDays;
    }
    /**
     * Opens the picker on the day of currentDate and reports the picked day to the listener as
     * epoch milliseconds; minDate is applied only when isMinDate is true.
     */
    public static void showDatePickerDialog(Context context, final long currentDate, long minDate, boolean isMinDate, final DatePickerDialogListener listener) {
        DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Every date and time field is overwritten, so the result is the picked day at
                // 12:00:00.000 local time, and picking the same day twice gives the same millis.
                // monthOfYear is 0-based like Calendar.MONTH, so it is passed straight through.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                listener.onDateChanged( calendar.getTimeInMillis());
            }
        }, getParsedDate(currentDate).get(Calendar.YEAR), getParsedDate(currentDate).get(Calendar.MONTH), getParsedDate(currentDate).get(Calendar.DATE));

        if (isMinDate) {
            datePicker.getDatePicker().setMinDate(minDate);
        }

        datePicker.show();
    }
    /**
     * Builds a new Calendar in the default zone for the given instant each time it is called, so
     * the dialog setup above creates three of them.
     */
    public static Calendar getParsedDate(long data) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(data);
        return cal;
    }
    /**
     * Request code 111 is both the PendingIntent's request code and the extra the receiver
     * switches on. Because it differs from 112, the two alarms do not replace each other, while
     * FLAG_UPDATE_CURRENT makes a later call with the same code replace this alarm.
     */
    public static void remind24(Context context) {
        AlarmManager alarmMgr;
        Intent intent;
        PendingIntent alarmIntent;

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(context, DailyAlarmReceiver.class);
        intent.putExtra("alarmRequestCode", 111);
        alarmIntent = PendingIntent.getBroadcast(context, 111, intent, PendingIntent.FLAG_UPDATE_CURRENT);

// Set the alarm to the coming midnight.

        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day; called
        // at 15:20, the alarm lands 8 h 40 min later.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Exactly one branch runs. Before API 19, set is already exact; from 19 to 22, setExact is
        // needed to avoid batching; from 23 on, setExactAndAllowWhileIdle lets the alarm fire
        // during Doze.
        if (Build.VERSION.SDK_INT < 19) {
            Log.i("`ww", "onReceive: 11111!");
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            Log.i("`ww", "onReceive: 22222!");
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= 23) {
            Log.i("`ww", "onReceive: 33333!");
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }
    /**
     * Uses request code 112, which DailyAlarmReceiver answers by posting the reminder and
     * re-arming the midnight alarm.
     */
    public static void remind3hour(Context context) {
        AlarmManager alarmMgr2;
        Intent intent2;
        PendingIntent alarmIntent2;

        alarmMgr2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent2 = new Intent(context, DailyAlarmReceiver.class);
        intent2.putExtra("alarmRequestCode", 112);
        alarmIntent2 = PendingIntent.getBroadcast(context, 112, intent2, PendingIntent.FLAG_UPDATE_CURRENT);


// Set the alarm to 7:00 a.m. today, unless that time has already passed.

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // After 7:00 no alarm is set here. The chain relies on the midnight alarm calling this
        // again just after 00:00, when 7:00 of the new day is still ahead.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            return;
        }

        if (Build.VERSION.SDK_INT < 19) {
            alarmMgr2.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent2);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            alarmMgr2.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent2);
        } else if (Build.VERSION.SDK_INT >= 23) {
            alarmMgr2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent2);
        }
    }
}
