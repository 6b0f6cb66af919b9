/*
 * Stores the user's settings and profile values as key-value pairs in one private
 * SharedPreferences file, with a static getter and setter for each setting. Every method opens the
 * file through the application context, so the Context passed in only needs to be valid during the
 * call and is not kept. Setters write with commit(), which saves on the calling thread before it
 * returns, and the boolean it returns is ignored. The setters for the first-launch flag and the
 * daily flag also schedule the reminder alarms in Constants, which then re-arm each other through
 * DailyAlarmReceiver.
 */
package com.obdevia.trackweight.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppPref {
    /**
     * The file name and every key string below are what is actually stored on the device. Changing
     * any of them, however it is spelled, makes existing installs lose that value, and the getter
     * then falls back to its default.
     */
    static final String MyPref = "userPref" ;
    static final String IS_FIRST_LUNCH = "IS_FIRST_LUNCH";
    static final String IS_MALE = "IS_MALE";
    /**
     * Kilogram and pound values live under separate keys and nothing here converts between them,
     * so a caller that changes one unit must also write the matching value in the other, or the
     * two will disagree.
     */
    static final String WEIGHT_KG = "WEIGHT_KG";
    static final String WEIGHT_LB = "WEIGHT_LB";
    static final String GOAL_WEIGHT_KG = "GOAL_WEIGHT_KG";
    static final String GOAL_WEIGHT_LB = "GOAL_WEIGHT_LB";
    static final String STARTING_WEIGHT_KG = "STARTING_WEIGHT_KG";
    static final String STARTING_WEIGHT_LB = "STARTING_WEIGHT_LB";
    static final String GOAL_DATE = "GOAL_DATE";
    static final String DAILY_NOTIFICATION ="dialynotification";
    static final String HEIGHT_CM = "HEIGHT_CM";
    static final String HEIGHT_INCH = "HEIGHT_INCH";
    static final String STATICS = "STATICS";
    static final String BIRTH_DATE = "BIRTH_DATE";
    static final String AGE = "AGE";
    static final String PASSWORD = "password";
    static final String IS_KG = "IS_KG";
    static final String IS_CAL_GOAL = "IS_CAL_GOAL";
    static final String IS_ACTIVITY_GOAL = "IS_ACTIVITY_GOAL";
    static final String IS_DAILY = "IS_DAILY";
    /**
     * These two keys are private, while the rest have no modifier and so can be read by other
     * classes in this package.
     */
    private static final String IS_PASSCODE= "IS_PASSCODE";
    private static final String PASSCODE = "securityPasscode";
    static final String IS_ADFREE = "IS_ADFREE";

    /**
     * Defaults to false, so ads count as not removed until setIsAdfree(true) has been stored.
     */
    public static boolean getIsAdfree(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getBoolean(IS_ADFREE, false);
    }
    public static void setIsAdfree(Context context, boolean value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_ADFREE, value);
        edit.commit();
    }

    /**
     * Defaults to true while the key has never been written, so a fresh install reads as a first
     * launch until setFirstLaunch stores a value.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getBoolean(IS_FIRST_LUNCH,true);
    }
    /**
     * After writing, schedules both the midnight and the 7:00 reminder alarms whatever value is
     * passed; each alarm reuses a fixed PendingIntent, so calling this again replaces those alarms
     * instead of adding more.
     */
    public static void setFirstLaunch(Context context, boolean value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_FIRST_LUNCH, value);
        edit.commit();
        Constants.remind24(context);
        Constants.remind3hour(context);
    }

    /**
     * Defaults to true when no value has been stored.
     */
    public static boolean isMale(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getBoolean(IS_MALE,true);
    }
    public static void setMale(Context context, boolean value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_MALE, value);
        edit.commit();
    }
//Weight
    public static float getWeightInKg(Context context) {
        // The 70 default is the same number in the kg and lb readers, so an unset pound weight
        // reads as 70 lb, not as the pound equivalent of 70 kg.
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getFloat(WEIGHT_KG,70f);
    }
    public static void setWeightInKg(Context context, float value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(WEIGHT_KG, value);
        edit.commit();
    }

    public static float getWeightInLb(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getFloat(WEIGHT_LB,70f);
    }
    public static void setWeightInLb(Context context, float value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(WEIGHT_LB, value);
        edit.commit();
    }
    //Starting Weight
    public static float getstartingWeightInKg(Context context) {
        // The starting weight is a separate pair of keys from the current weight, and each reader
        // falls back to 70 in its own unit until a setter runs.
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getFloat(STARTING_WEIGHT_KG,70f);
    }
    public static void setstartingWeightInKg(Context context, float value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(STARTING_WEIGHT_KG, value);
        edit.commit();
    }

    public static float getstartingWeightInLb(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getFloat(STARTING_WEIGHT_LB,70f);
    }
    public static void setstartingWeightInLb(Context context, float value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(STARTING_WEIGHT_LB, value);
        edit.commit();
    }
    /**
     * Height is stored as whole numbers, a centimetre value and an inch value under separate keys,
     * and neither setter updates the other.
     */
    public static int getheightInCm(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getInt(HEIGHT_CM,165);
    }
    public static void setheightInCm(Context context, int value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(HEIGHT_CM, value);
        edit.commit();
    }

    public static int getheightInInch(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        // Inches default to 65, the 165 cm default in inches.
        return prefs.getInt(HEIGHT_INCH,65);
    }
    public static void setheightInInch(Context context, int value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(HEIGHT_INCH, value);
        edit.commit();
    }
    /**
     * Stores the statistics period as an int and defaults to Constants.seven_days, which is 7; the
     * other period constants there are 14, 30, 180 and 365.
     */
    public static int getstatistics(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getInt(STATICS,Constants.seven_days);
    }
    public static void setstatistics(Context context, int value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(STATICS, value);
        edit.commit();
    }
    /**
     * Goal weights default to 0 in both units when no goal has been stored, unlike the current and
     * starting weights, which default to 70.
     */
    public static float getGoalWeightInKg(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getFloat(GOAL_WEIGHT_KG,0);
    }
    public static void setGoalWeightInKg(Context context, float value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(GOAL_WEIGHT_KG, value);
        edit.commit();
    }
    public static float getGoalWeightInLb(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getFloat(GOAL_WEIGHT_LB,0);
    }
    public static void setGoalWeightInLb(Context context, float value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(GOAL_WEIGHT_LB, value);
        edit.commit();
    }
    /**
     * The goal date is kept as a plain string with no format check, so its layout is whatever the
     * caller wrote.
     */
    public static String getGoalDate(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getString(GOAL_DATE,"");
    }
    public static void setGoalDate(Context context, String value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(GOAL_DATE, value);
        edit.commit();
    }
    /**
     * The birth date is stored as epoch milliseconds in a long, and when it is unset the reader
     * returns the fixed millisecond constant below.
     */
    public static long getBirthdate(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getLong(BIRTH_DATE,699388200000L);
    }
    public static void setBirthdate(Context context, long value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(BIRTH_DATE, value);
        edit.commit();
    }
    /**
     * Age is stored on its own and defaults to 0. Nothing here derives it from the birth date, so
     * the two agree only if callers write both.
     */
    public static int getAge(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getInt(AGE,0);
    }
    public static void setAge(Context context, int value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(AGE, value);
        edit.commit();
    }
    /**
     * True, which is also the default, means kilograms. Constants.setkgstatus copies this value
     * into a static cache, and that cache stays old after setKglb until setkgstatus is called
     * again.
     */
    public static boolean isKglb(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getBoolean(IS_KG,true);
    }
    public static void setKglb(Context context, boolean value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_KG, value);
        edit.commit();
    }
    /**
     * Defaults to 1 when unset, and the value is stored as given with no range check.
     */
    public static int getCal_Goal(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getInt(IS_CAL_GOAL,1);
    }
    public static void setCal_Goal(Context context, int value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(IS_CAL_GOAL, value);
        edit.commit();
    }
    /**
     * Defaults to 2 when unset, and the value is stored as given with no range check.
     */
    public static int getActivityGoal(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getInt(IS_ACTIVITY_GOAL,2);
    }
    public static void setActivityGoal(Context context, int value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(IS_ACTIVITY_GOAL, value);
        edit.commit();
    }
    /**
     * The code goes under its own key, separate from the boolean that turns the passcode on, so
     * storing a code does not turn the lock on by itself.
     */
    public static void setSecurityPasscode(Context context, String passcode) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(MyPref,
                Context.MODE_PRIVATE).edit();
        editor.putString(PASSCODE, passcode).commit();
    }

    /**
     * Returns an empty string when no code has been stored.
     */
    public static String getSecurityPasscode(Context context) {

        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref,
                        context.MODE_PRIVATE);
        return prefs.getString(PASSCODE, "");
    }
    /**
     * Defaults to false, so the passcode stays off until setPasscode(true) is written. This flag
     * and the stored code are independent keys.
     */
    public static boolean isPasscode(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getBoolean(IS_PASSCODE,false);
    }
    public static void setPasscode(Context context, boolean value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_PASSCODE, value);
        edit.commit();
    }
//SET PASSWORD
public static void setPassword(Context context, String password) {
    // The password uses a third key, separate from both passcode keys.
    SharedPreferences prefs = context.getApplicationContext()
            .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
    SharedPreferences.Editor edit = prefs.edit();
    edit.putString(PASSWORD, password);
    edit.commit();
}

    /**
     * Returns null, not an empty string, when no password has been stored, so callers have to
     * null-check the result.
     */
    public static String getPassword(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return prefs.getString(PASSWORD, null);
    }
//SET NOTIFICATION
    public static void setDailyNotification(Context context, boolean value) {
        // This flag is kept apart from IS_DAILY, and setting it schedules nothing;
        // DailyAlarmReceiver checks isDAILY, not this flag.
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(DAILY_NOTIFICATION, value);
        edit.commit();
    }
    public static boolean getDailyNotification(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getBoolean(DAILY_NOTIFICATION,true);
    }

    /**
     * Defaults to true, so reminders are on for a user who never changed the setting.
     * DailyAlarmReceiver checks this before it posts the 7:00 notification.
     */
    public static boolean isDAILY(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, context.MODE_PRIVATE);
        return prefs.getBoolean(IS_DAILY,true);
    }
    /**
     * Turning the flag on re-arms both alarms, which restarts the midnight-to-7:00 chain. Turning
     * it off only stores false and cancels nothing; the chain stops at the next 7:00 alarm,
     * because the receiver then returns before it schedules the following midnight.
     */
    public static void setDAILY(Context context, boolean value) {
        Log.d("isDaily","setDaily"+value);
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(IS_DAILY, value);
        edit.commit();
        if (value==true){
            Constants.remind24(context);
            Constants.remind3hour(context);
        }

    }

}
