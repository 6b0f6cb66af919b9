/*
 * Drives EditUserProfileActivity under Robolectric, starting from the kg profile
 * Fixtures.profileKg saves (male, 175 cm). The tests click the unit buttons, gender, the date
 * picker and save. They then check the screen text, the AppPref values and the return to
 * SettingActivty. Every click is followed by idling the main looper, so posted work finishes
 * before the assertions. Invalid heights must leave every stored value untouched.
 */
package com.obdevia.trackweight;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdevia.trackweight.Activity.EditUserProfileActivity;
import com.obdevia.trackweight.Activity.SettingActivty;
import com.obdevia.trackweight.Utils.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EditUserProfileActivity edits gender, birth date, height and units, then returns to settings. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Robolectric's application context, whose preferences AppPref reads and writes.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Fixtures.resetStatics();
        // Stores 175 cm and 69 in; the unchanged-value assertions compare against these.
        Fixtures.profileKg(ctx);
    }

    private static String text(EditUserProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(EditUserProfileActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs anything the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBackToSettings(EditUserProfileActivity a) {
        // Pops the next intent the activity started and checks that it targets the settings
        // screen.
        assertEquals(SettingActivty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchToFeetInchesWithGenderAndBirthDateSaved() {
        EditUserProfileActivity a = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        assertEquals("175", text(a, R.id.heightEditText));
        // Metric starts active, so the inch field is hidden and the metric button is disabled.
        assertEquals(View.GONE, a.findViewById(R.id.height_inch_EditText).getVisibility());
        assertFalse(a.findViewById(R.id.measureSystemButton_metric).isEnabled());

        // 175 cm = 5.7415 ft: 5 ft and 0.7415 * 12 = 8.9 -> 9 in.
        click(a, R.id.measureSystemButton_imperial);
        assertEquals("5", text(a, R.id.heightEditText));
        assertEquals("9", text(a, R.id.height_inch_EditText));
        assertEquals("ft", text(a, R.id.heightText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.height_inch_EditText).getVisibility());
        assertFalse(a.findViewById(R.id.measureSystemButton_imperial).isEnabled());
        assertTrue(a.findViewById(R.id.measureSystemButton_metric).isEnabled());

        click(a, R.id.femaleimg);
        click(a, R.id.date_textView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the date and pressing the positive button fires the activity's date listener.
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17/05/1990", text(a, R.id.date_textView));
        ((EditText) a.findViewById(R.id.height_inch_EditText)).setText("10");
        click(a, R.id.saveProfileButton);

        // 5 ft 10 in = 70 in = 177.8 cm -> 178.
        assertFalse(AppPref.isKglb(ctx));
        assertFalse(AppPref.isMale(ctx));
        assertEquals(70, AppPref.getheightInInch(ctx));
        assertEquals(178, AppPref.getheightInCm(ctx));
        // The stored birth date is expected at local noon of the chosen day, with milliseconds
        // zeroed.
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.MAY, 17, 12, 0, 0);
        born.set(Calendar.MILLISECOND, 0);
        assertEquals(born.getTimeInMillis(), AppPref.getBirthdate(ctx));
        // resetStatics cleared this flag, so only the save can have set it.
        assertTrue(EditUserProfileActivity.shouldChartReload);
        assertBackToSettings(a);
    }

    @Test
    public void switchToCmTruncatesAndSaveRoundsInches() {
        // Only the cm value changes: the inch preference stays 69. The 5 ft 8 in display shows it
        // is derived from 173 cm, not from the stored 69 in.
        AppPref.setKglb(ctx, false);
        AppPref.setheightInCm(ctx, 173);
        // 173 cm = 5.6759 ft: shown as 5 ft and 0.6759 * 12 = 8.1 -> 8 in.
        EditUserProfileActivity a = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        assertEquals("5", text(a, R.id.heightEditText));
        assertEquals("8", text(a, R.id.height_inch_EditText));
        assertFalse(a.findViewById(R.id.measureSystemButton_imperial).isEnabled());

        ((EditText) a.findViewById(R.id.height_inch_EditText)).setText("");
        click(a, R.id.measureSystemButton_metric);
        assertEquals("ft", text(a, R.id.heightText));
        ((EditText) a.findViewById(R.id.height_inch_EditText)).setText("8");

        // 5 ft 8 in = 68 in = 172.72 cm, truncated to 172 on screen.
        click(a, R.id.measureSystemButton_metric);
        assertEquals("172", text(a, R.id.heightEditText));
        assertEquals("cm", text(a, R.id.heightText));
        assertEquals(View.GONE, a.findViewById(R.id.height_inch_EditText).getVisibility());
        click(a, R.id.saveProfileButton);

        // 172 cm = 67.72 in -> 68.
        assertTrue(AppPref.isKglb(ctx));
        // No gender click was made, so male remains.
        assertTrue(AppPref.isMale(ctx));
        assertEquals(172, AppPref.getheightInCm(ctx));
        assertEquals(68, AppPref.getheightInInch(ctx));
        assertBackToSettings(a);
    }

    @Test
    public void emptyOrZeroHeightGivesToastAndSavesNothing() {
        EditUserProfileActivity a = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        // Choosing female first means the later isMale check proves no save happened.
        click(a, R.id.femaleimg);
        EditText height = a.findViewById(R.id.heightEditText);
        height.setText("");
        click(a, R.id.saveProfileButton);
        assertEquals("Height should not empty", ShadowToast.getTextOfLatestToast());
        // an empty height has nothing to convert, so the unit stays
        ShadowToast.reset();
        // The imperial click also rejects an empty height, with the same toast.
        click(a, R.id.measureSystemButton_imperial);
        assertEquals("Height should not empty", ShadowToast.getTextOfLatestToast());
        assertEquals("cm", text(a, R.id.heightText));
        // Zero passes the empty check but fails the greater-than-zero check.
        height.setText("0");
        click(a, R.id.saveProfileButton);
        assertEquals("Height should greater than zero", ShadowToast.getTextOfLatestToast());

        assertTrue(AppPref.isMale(ctx));
        // Both heights still hold the profileKg values.
        assertEquals(175, AppPref.getheightInCm(ctx));
        assertEquals(69, AppPref.getheightInInch(ctx));
        // A rejected save neither navigates nor finishes the activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
