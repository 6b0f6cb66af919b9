/*
 * Walks the first-launch profile flow: a fresh MainActivity starts UserProfileActivity, and the
 * test fills in sex, unit system, birth date, weight and height, then saves. It then checks what
 * the save wrote to AppPref, PrefFile_calculation, the history database and the alarm manager, and
 * the goal dialog that follows. Every click helper drains the main looper, so work posted by a
 * click has run before the next assertion. A third test checks that empty or zero fields save
 * nothing and leave first-launch state in place.
 */
package com.obdevia.trackweight;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Activity.SetGoalActivity;
import com.obdevia.trackweight.Activity.UserProfileActivity;
import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.PrefFile_calculation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first profile, opened by MainActivity on first launch. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Fixtures.resetStatics();
    }

    /** Starts MainActivity on a fresh install and opens the profile screen it asks for. */
    private static UserProfileActivity firstProfile() {
        // The assertion below requires the profile screen to be the first activity MainActivity
        // starts on a fresh install. Its intent is then reused so the profile activity gets the
        // same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserProfileActivity.class, next).setup().get();
    }

    private static void type(UserProfileActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(UserProfileActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as dialog callbacks, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog goalDialog() {
        // Returns the most recent dialog after checking it is on screen; after a save this is the
        // goal dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchSavesKgProfileRowAlarmAndGoalDialogOkCloses() {
        UserProfileActivity a = firstProfile();
        Context ctx = a;
        click(a, R.id.femaleimg);
        click(a, R.id.measureSystemButton_metric);
        // In metric mode the inch field is hidden and the height unit label reads cm.
        assertEquals(View.GONE, a.findViewById(R.id.height_inch_EditText).getVisibility());
        assertEquals("cm", ((TextView) a.findViewById(R.id.heightText)).getText().toString());

        // Birth date: the 1st of this month 30 years ago, picked in the date picker.
        Calendar born = Calendar.getInstance();
        click(a, R.id.date_textView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day is fixed at 1, so the expected date text below is always 01 followed by the
        // month and year.
        picker.updateDate(born.get(Calendar.YEAR) - 30, born.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        born = Calendar.getInstance();
        born.setTimeInMillis(AppPref.getBirthdate(ctx));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, born.get(Calendar.YEAR));
        assertEquals(1, born.get(Calendar.DATE));
        // The label is expected as day/month/year with two-digit day and month.
        assertEquals(String.format("01/%02d/%d", born.get(Calendar.MONTH) + 1, born.get(Calendar.YEAR)),
                ((TextView) a.findViewById(R.id.date_textView)).getText().toString());

        type(a, R.id.weightEditText, "70");
        type(a, R.id.heightEditText, "175");
        click(a, R.id.saveProfileButton);

        // 175 cm: healthy 56.65625..76.25625 kg, ideal (goal) 66.45625 kg = 146.511 lb; 175 cm = 68.9 in.
        assertFalse(AppPref.isMale(ctx));
        assertTrue(AppPref.isKglb(ctx));
        assertEquals(70f, AppPref.getWeightInKg(ctx), 1e-4);
        // 70 kg at about 2.2046 lb per kg gives 154.3236 lb.
        assertEquals(154.3236f, AppPref.getWeightInLb(ctx), 1e-3);
        assertEquals(70f, AppPref.getstartingWeightInKg(ctx), 1e-4);
        assertEquals(154.3236f, AppPref.getstartingWeightInLb(ctx), 1e-3);
        assertEquals(175, AppPref.getheightInCm(ctx));
        // 175 / 2.54 = 68.9, stored as 69.
        assertEquals(69, AppPref.getheightInInch(ctx));
        // The healthy range is BMI 18.5 to 24.9 at 1.75^2 = 3.0625, and the goal is its midpoint:
        // (56.65625 + 76.25625) / 2 = 66.45625.
        assertEquals(66.45625f, AppPref.getGoalWeightInKg(ctx), 1e-4);
        assertEquals(146.511f, AppPref.getGoalWeightInLb(ctx), 1e-3);
        assertEquals(30, AppPref.getAge(ctx));
        // The goal date is the same Fixtures.date(0) value that the first history row carries.
        assertEquals(Fixtures.date(0), AppPref.getGoalDate(ctx));
        assertFalse(AppPref.isFirstLaunch(ctx));
        // PrefFile_calculation keeps its own copy of sex, unit, weight, height and age, which must
        // match what was entered.
        assertFalse(PrefFile_calculation.isMale_calculation(ctx));
        assertTrue(PrefFile_calculation.isKglb_calculation(ctx));
        assertEquals(70f, PrefFile_calculation.getWeight_calculation(ctx), 1e-4);
        assertEquals(175, PrefFile_calculation.getheight_calculation(ctx));
        assertEquals(30, PrefFile_calculation.getAge_calculation(ctx));

        // First row: BMI 70 / 1.75^2 = 22.857 -> 22.9; body fat (woman, 30) 1.2*22.857 + 6.9 - 5.4 = 28.93 -> 28.9.
        List<Weight_History> rows = new DatabaseHelper(ctx).getHistoryData();
        assertEquals(1, rows.size());
        assertEquals(Fixtures.date(0), rows.get(0).getWh_datetime());
        assertEquals(70, rows.get(0).getWeight_kg(), 1e-4);
        assertEquals(154.3236, rows.get(0).getWeight_lb(), 1e-3);
        assertEquals(22.9, rows.get(0).getBmi(), 1e-9);
        assertEquals(28.9, rows.get(0).getBfp(), 1e-9);

        // Reminders: the midnight alarm (request code 111) is set for the coming midnight.
        Calendar midnight = Calendar.getInstance();
        // A lenient Calendar rolls hour 24 over to 00:00 of the next day.
        midnight.set(Calendar.HOUR_OF_DAY, 24);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The flag is OR-ed over every scheduled alarm, so the check passes whatever the order
            // and however many other alarms exist.
            armed |= shadowOf(alarm.operation).getRequestCode() == 111 && alarm.getTriggerAtMs() == midnight.getTimeInMillis();
        }
        assertTrue(armed);

        Dialog dialog = goalDialog();
        // 66.45625 shown to one decimal is 66.5.
        assertEquals("66.5 Kg", ((TextView) dialog.findViewById(R.id.txtgoalweight)).getText().toString());
        // OK finishes the profile screen and starts nothing else.
        dialog.findViewById(R.id.buttonok).performClick();
        assertTrue(a.isFinishing());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void feetInchProfileSavedAndSetGoalOpensGoalScreen() {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -40);
        // The birth date is stored 40 years back before the profile opens, so age 40 comes without
        // using the picker.
        AppPref.setBirthdate(RuntimeEnvironment.getApplication(), born.getTimeInMillis());
        UserProfileActivity a = firstProfile();
        Context ctx = a;
        // Imperial mode shows the inch field and labels the first height field ft.
        click(a, R.id.measureSystemButton_imperial);
        assertEquals(View.VISIBLE, a.findViewById(R.id.height_inch_EditText).getVisibility());
        assertEquals("ft", ((TextView) a.findViewById(R.id.heightText)).getText().toString());
        type(a, R.id.weightEditText, "154");
        type(a, R.id.heightEditText, "5");
        type(a, R.id.height_inch_EditText, "9");
        click(a, R.id.saveProfileButton);

        // 5 ft 9 in = 69 in = 175.26 cm; healthy 125.29..168.63 lb, goal 146.961 lb = 66.660 kg; 154 lb = 69.853 kg.
        assertFalse(AppPref.isKglb(ctx));
        assertTrue(AppPref.isMale(ctx));
        assertEquals(154f, AppPref.getWeightInLb(ctx), 1e-4);
        // 154 lb / 2.2046 ≈ 69.853 kg.
        assertEquals(69.8532f, AppPref.getWeightInKg(ctx), 1e-3);
        assertEquals(69.8532f, AppPref.getstartingWeightInKg(ctx), 1e-3);
        assertEquals(69, AppPref.getheightInInch(ctx));
        // 69 in * 2.54 = 175.26 cm, stored as 175.
        assertEquals(175, AppPref.getheightInCm(ctx));
        // At 69 in, 69^2 / 703 = 6.7725, so BMI 18.5 and 24.9 give 125.29 and 168.63 lb; their
        // midpoint is 146.96 lb.
        assertEquals(146.9612f, AppPref.getGoalWeightInLb(ctx), 1e-3);
        assertEquals(66.6605f, AppPref.getGoalWeightInKg(ctx), 1e-3);
        assertEquals(40, AppPref.getAge(ctx));
        // The calculation store keeps feet and inches as two separate values, 5 and 9.
        assertEquals(5, PrefFile_calculation.getheight_calculation(ctx));
        assertEquals(9, PrefFile_calculation.getheight_inch_calculation(ctx));
        assertFalse(PrefFile_calculation.isKglb_calculation(ctx));

        // BMI 154 / 69^2 * 703 = 22.739 -> 22.7; body fat (man, 40) 1.2*22.739 + 9.2 - 16.2 = 20.29 -> 20.3.
        List<Weight_History> rows = new DatabaseHelper(ctx).getHistoryData();
        assertEquals(1, rows.size());
        assertEquals(69.8532, rows.get(0).getWeight_kg(), 1e-3);
        assertEquals(154, rows.get(0).getWeight_lb(), 1e-4);
        assertEquals(22.7, rows.get(0).getBmi(), 1e-9);
        assertEquals(20.3, rows.get(0).getBfp(), 1e-9);

        Dialog dialog = goalDialog();
        // 146.96 lb is shown with no decimals as 147 lb.
        assertEquals("147 lb", ((TextView) dialog.findViewById(R.id.txtgoalweight)).getText().toString());
        // The set-goal button sets MainActivity.isFirstAd, starts SetGoalActivity and finishes the
        // profile screen.
        dialog.findViewById(R.id.buttongoal).performClick();
        assertTrue(MainActivity.isFirstAd);
        assertEquals(SetGoalActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyOrZeroFieldsGiveToastAndSaveNothing() {
        UserProfileActivity a = firstProfile();
        Context ctx = a;
        type(a, R.id.heightEditText, "175");
        click(a, R.id.saveProfileButton);
        // Weight is still empty here, so the empty message wins.
        assertEquals("Weight & Height should not empty", ShadowToast.getTextOfLatestToast());

        type(a, R.id.weightEditText, "0");
        click(a, R.id.saveProfileButton);
        // Weight 0 passes the empty check but fails the greater-than-zero check.
        assertEquals("Weight & Height should greater than zero", ShadowToast.getTextOfLatestToast());

        // In ft/in mode the inch field is required too.
        click(a, R.id.measureSystemButton_imperial);
        type(a, R.id.weightEditText, "154");
        type(a, R.id.heightEditText, "5");
        // Clears earlier toasts so the next assertion reads only what this click showed.
        ShadowToast.reset();
        click(a, R.id.saveProfileButton);
        assertEquals("Weight & Height should not empty", ShadowToast.getTextOfLatestToast());

        // None of the three refused saves left a trace: first launch is still set, no row exists,
        // no goal dialog appeared and the screen stays open.
        assertTrue(AppPref.isFirstLaunch(ctx));
        assertEquals(0, new DatabaseHelper(ctx).getHistoryData().size());
        // The switch to ft/in dropped the cm default, and the refused save stored no feet.
        assertEquals(0, PrefFile_calculation.getheight_calculation(ctx));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }
}
