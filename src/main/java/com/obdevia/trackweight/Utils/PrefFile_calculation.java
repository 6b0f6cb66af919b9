/*
 * Reads and writes the calculation inputs in one SharedPreferences file named "pref": a male flag,
 * weight, two int height values, age, the kg/lb flag and two int goal codes. Every method opens
 * that file through the application context, so all callers share the same values whichever
 * Context they pass. Getters return a fixed default while a key has never been written. Setters
 * write through commit, which blocks until the value is stored and whose boolean result is
 * discarded, so a getter called right after sees the new value.
 */
package com.obdevia.trackweight.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefFile_calculation {
    //Define Shared Preferences
    static final String MyPref="pref";

    //Define key values
    static final String IS_KG_calculation="IS_KG_calculation";
    /**
     * Each key must always be read with the type it is written with (int, float or boolean),
     * because SharedPreferences throws ClassCastException on a mismatch.
     */
    static final String HEIGHT_calculation="HEIGHT_calculation";
    static final String HEIGHT_INCH_calculation="HEIGHT_INCH_calculation";
    static final String WEIGHT_calculation="WEIGHT_calculation";
    static final String AGE_calculation="AGE_calculation";
    static final String IS_MALE_calculation="IS_MALE_calculation";
    /**
     * Despite the IS_ prefix, this key and the next hold ints.
     */
    static final String IS_CAL_GOAL_calculation="IS_CAL_GOAL_calculation";
    static final String IS_ACTIVITY_GOAL_calculation="IS_ACTIVITY_GOAL_calculation";

    public static boolean isMale_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to true until setMale_calculation has been called.
        return pref.getBoolean(IS_MALE_calculation,true);
    }

    public static void setMale_calculation(Context context, boolean isMale)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_MALE_calculation,isMale);
        editor.commit();
    }

    public static float getWeight_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // The default of 70 applies only while the key is absent. After a unit change it reads 0,
        // not 70, because setKglb_calculation stores 0 explicitly.
        return pref.getFloat(WEIGHT_calculation,70);
    }

    public static void setWeight_calculation(Context context, float weight)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(WEIGHT_calculation,weight);
        editor.commit();
    }

    /**
     * Kept apart from HEIGHT_calculation, and setKglb_calculation does not reset it; the default
     * is 5.
     */
    public static int getheight_inch_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getInt(HEIGHT_INCH_calculation,5);
    }

    public static void setheight_inch_calculation(Context context, int height)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(HEIGHT_INCH_calculation,height);
        editor.commit();
    }

    public static int getheight_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // The default of 165 applies only while the key is absent. Like weight, it reads 0 after a
        // unit change.
        return pref.getInt(HEIGHT_calculation,165);
    }

    public static void setheight_calculation(Context context, int height)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(HEIGHT_calculation,height);
        editor.commit();
    }

    public static int getAge_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to 27 when never set.
        return pref.getInt(AGE_calculation,27);
    }

    public static void setAge_calculation(Context context, int age)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(AGE_calculation,age);
        editor.commit();
    }

    public static boolean isKglb_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to true, the same default setKglb_calculation compares against, so both agree
        // on the unit before any choice is saved.
        return pref.getBoolean(IS_KG_calculation,true);
    }

    /**
     * A change of unit drops the stored weight and height to 0, since they were entered in the
     * other unit and are not converted.
     */
    public static void setKglb_calculation(Context context, boolean isKg)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Compares against the stored flag, whose default is true. A first call with true clears
        // nothing, while a first call with false clears weight and height; saving the current unit
        // again keeps them.
        if (isKg != pref.getBoolean(IS_KG_calculation,true)) {
            editor.putFloat(WEIGHT_calculation,0);
            // Only HEIGHT_calculation is cleared here; HEIGHT_INCH_calculation keeps its value.
            editor.putInt(HEIGHT_calculation,0);
        }
        // The flag goes through the same editor as the resets, so the single commit stores all of
        // them together.
        editor.putBoolean(IS_KG_calculation,isKg);
        editor.commit();
    }


    //calorie goal

    public static int getCal_Goal_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to 1 when never set.
        return pref.getInt(IS_CAL_GOAL_calculation,1);
    }

    public static void setCal_Goal_calculation(Context context, int goal)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(IS_CAL_GOAL_calculation,goal);
        editor.commit();
    }

    //activity goal
    public static int getActivityGoal_calculation(Context context)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Defaults to 2 when never set.
        return pref.getInt(IS_ACTIVITY_GOAL_calculation,2);
    }

    public static void setActivityGoal_calculation(Context context, int activity)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(IS_ACTIVITY_GOAL_calculation,activity);
        editor.commit();
    }

}
