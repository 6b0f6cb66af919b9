/*
 * Exercises WeightEntryActivity against the profile stored by Fixtures; the worked numbers assume
 * the male, 175 cm, age-30, 70 kg-goal profile those comments describe. Saving writes a history
 * row and shows a progress or goal-reached dialog. Body fat comes either from BMI or from a neck,
 * waist and, for women, hip dialog; fatDialog fills that dialog and presses calculate. Empty or
 * zero inputs raise toasts and save nothing.
 */
package com.obdevia.trackweight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Activity.WeightEntryActivity;
import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's FAB opens WeightEntryActivity, which saves a row and shows the goal or progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class WeightEntryTest {

    private Context ctx;

    @Before
    public void setUp() {
        Fixtures.resetStatics();
        ctx = RuntimeEnvironment.getApplication();
        Fixtures.profileKg(ctx);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void fabOpensEntryAndSaveShowsProgress() {
        Fixtures.entry(ctx, 1, 79, 25.8, 22);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.Fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WeightEntryActivity.class.getName(), intent.getComponent().getClassName());
        // Masking with CLEAR_TOP checks that this flag is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        WeightEntryActivity entry = Robolectric.buildActivity(WeightEntryActivity.class, intent).setup().get();
        type(entry, R.id.weight_editText, "78.4");
        // BMI 78.4 / 1.75^2 = 25.6, fat 1.2 * 25.6 + 0.23 * 30 - 16.2 = 21.42 (male, adult).
        entry.findViewById(R.id.calcFatFromBMI_Button).performClick();
        // 21.42 shown to one decimal is 21.4.
        assertEquals("21.4", text(entry, R.id.fat_editText));
        type(entry, R.id.comment_editText, "after run");
        entry.findViewById(R.id.save).performClick();

        Weight_History row = new DatabaseHelper(ctx).getLatestData();
        assertEquals(Fixtures.date(0), row.getWh_datetime());
        assertEquals(78.4, row.getWeight_kg(), 0.001);
        // 78.4 × 2.2046 = 172.84 lb, stored as 172.8.
        assertEquals(172.8, row.getWeight_lb(), 0.001);
        // 78.4 / 3.0625 = 25.6 exactly.
        assertEquals(25.6, row.getBmi(), 0.001);
        assertEquals(21.4, row.getBfp(), 0.001);
        assertEquals("after run", row.getComment());

        // 79 -> 78.4 moves toward the 70 goal.
        Dialog progress = ShadowDialog.getLatestDialog();
        // 79 − 78.4 gives the 0.6 change, and 78.4 − 70 gives the 8.4 left.
        assertEquals("Good progress! Since your last entry your weight has changed by 0.6 Kg", text(progress, R.id.weightLossResume));
        assertEquals("8.4 Kg left", text(progress, R.id.weightLossLeft));
        progress.findViewById(R.id.buttonokexe).performClick();
        assertFalse(progress.isShowing());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void goalReachedResetsStartAndGoal() {
        Fixtures.entry(ctx, 1, 71, 23.2, 18);
        WeightEntryActivity entry = Robolectric.buildActivity(WeightEntryActivity.class).setup().get();
        type(entry, R.id.weight_editText, "69.5");
        type(entry, R.id.fat_editText, "17.5");
        entry.findViewById(R.id.save).performClick();

        Dialog goal = ShadowDialog.getLatestDialog();
        assertTrue(goal.isShowing());
        // Start 80 to goal 70, goal set today.
        assertEquals("10 Kg in 0 Days", text(goal, R.id.goalReachedResume));
        // Reaching the goal makes the new weight the starting weight (69.5 kg ≈ 153.2 lb) and
        // clears the goal to 0.
        assertEquals(69.5f, AppPref.getstartingWeightInKg(ctx), 0.001);
        assertEquals(153.2f, AppPref.getstartingWeightInLb(ctx), 0.001);
        assertEquals(0f, AppPref.getGoalWeightInKg(ctx), 0.001);
        assertEquals(0f, AppPref.getGoalWeightInLb(ctx), 0.001);
        assertEquals(69.5, new DatabaseHelper(ctx).getLatestData().getWeight_kg(), 0.001);
        assertEquals(17.5, new DatabaseHelper(ctx).getLatestData().getBfp(), 0.001);
    }

    @Test
    public void emptyFieldsAreRefused() {
        WeightEntryActivity entry = Robolectric.buildActivity(WeightEntryActivity.class).setup().get();
        entry.findViewById(R.id.calcFatFromBMI_Button).performClick();
        // The BMI button needs only a weight, while save needs both weight and fat.
        assertEquals("Enter weight", ShadowToast.getTextOfLatestToast());
        entry.findViewById(R.id.save).performClick();
        assertEquals("Please enter weight & fat", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(entry, R.id.weight_editText, "75");
        entry.findViewById(R.id.save).performClick();
        // Weight alone is still refused; after both refusals no row exists and the screen stays
        // open.
        assertEquals("Please enter weight & fat", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHelper(ctx).getHistoryData().size());
        assertFalse(entry.isFinishing());
    }

    private Dialog fatDialog(WeightEntryActivity entry, String neck, String waist, String hip) {
        entry.findViewById(R.id.calcFatProfile_Button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.neckEditText)).setText(neck);
        ((EditText) dialog.findViewById(R.id.waistEditText)).setText(waist);
        // The hip field is only filled when a value is given, since it is hidden for men.
        if (hip != null) {
            ((EditText) dialog.findViewById(R.id.hipEditText)).setText(hip);
        }
        dialog.findViewById(R.id.btncalculate).performClick();
        return dialog;
    }

    @Test
    public void neckWaistDialogMale() {
        WeightEntryActivity entry = Robolectric.buildActivity(WeightEntryActivity.class).setup().get();
        Dialog dialog = fatDialog(entry, "", "90", null);
        // A male profile hides the hip field, and an empty neck gives the empty message while the
        // dialog stays open.
        assertEquals(View.GONE, dialog.findViewById(R.id.hipEditText).getVisibility());
        assertEquals("Value should not empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog = fatDialog(entry, "38", "0", null);
        // A zero waist gives a different toast from an empty one.
        assertEquals("Value should not zero", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // 495 / (1.0324 - 0.19077 log10(90 - 38) + 0.15456 log10(175)) - 450 = 20.66
        dialog = fatDialog(entry, "38", "90", null);
        assertFalse(dialog.isShowing());
        // 1.0324 − 0.19077 × 1.716 + 0.15456 × 2.243 = 1.0517, and 495 / 1.0517 − 450 = 20.66,
        // shown as 20.7.
        assertEquals("20.7", text(entry, R.id.fat_editText));
    }

    @Test
    public void neckWaistDialogFemaleWithHip() {
        AppPref.setMale(ctx, false);
        WeightEntryActivity entry = Robolectric.buildActivity(WeightEntryActivity.class).setup().get();
        Dialog dialog = fatDialog(entry, "32", "75", "");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hipEditText).getVisibility());
        // For a woman the hip field is visible and, with a kg profile, labelled cm; an empty hip
        // is refused.
        assertEquals("cm", text(dialog, R.id.heighthip_cm));
        assertEquals("Value should not empty", ShadowToast.getTextOfLatestToast());
        dialog = fatDialog(entry, "32", "75", "0");
        assertEquals("Value should not zero", ShadowToast.getTextOfLatestToast());
        // 495 / (1.29579 - 0.35004 log10(75 + 98 - 32) + 0.221 log10(175)) - 450 = 26.33
        dialog = fatDialog(entry, "32", "75", "98");
        assertFalse(dialog.isShowing());
        // 26.33 to one decimal is 26.3; a valid calculation closes the dialog and fills the
        // entry's fat field.
        assertEquals("26.3", text(entry, R.id.fat_editText));
    }
}
