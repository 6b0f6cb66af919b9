/*
 * Each test stores the kg profile and two weight entries, builds MainActivity with the dashboard
 * as its first fragment, and lets the main looper run two seconds so the rising number reaches its
 * end. Figures are then read from the container's views, the range buttons swap the chart data,
 * and card taps open dialogs that are read through ShadowDialog's latest dialog. Each entry's
 * first number is the same day count that months passes to Fixtures.date.
 */
package com.obdevia.trackweight;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Utils.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard MainActivity shows first, its figures, chart, limit lines and card dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Context ctx;

    @Before
    public void setUp() {
        Fixtures.resetStatics();
        ctx = RuntimeEnvironment.getApplication();
        Fixtures.profileKg(ctx);
        // Latest 78 kg (BMI 25.5, 20 % fat), so start 80, goal 70 leaves 8 kg.
        Fixtures.entry(ctx, 4, 77, 25.1, 19.5);
        Fixtures.entry(ctx, 1, 78, 25.5, 20.0);
    }

    /**
     * Kept so a test can pause and resume the same activity after building the dashboard.
     */
    private ActivityController<MainActivity> main;

    private View dashboard() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        View root = main.get().findViewById(R.id.container);
        // Two seconds covers RiseNumberTextView's default one-second count, so the weight view
        // holds its final text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLatestFigures() {
        View root = dashboard();
        assertEquals("78 Kg", text(root, R.id.txtcurrentweight));
        assertEquals("80 Kg", text(root, R.id.txtstartweight));
        assertEquals("70 Kg", text(root, R.id.txtgoal_weight_home));
        assertEquals("25.5", text(root, R.id.bmi));
        assertEquals("20%", text(root, R.id.bfp));
        // BMR 10*78 + 6.25*175 - 5*30 + 5 = 1728.75; light activity 1.375, maintain: 2377.03.
        assertEquals("2377", text(root, R.id.bmr));
        // The rise animation ends on 78 - 70.
        assertEquals("8.0", text(root, R.id.weight));
    }

    @Test
    public void chartRangeAndGoalLine() {
        // Entries 20 to 400 days back lie outside the 7-day range, which still sees only the two
        // from setUp.
        Fixtures.entry(ctx, 20, 79, 25.8, 20);
        Fixtures.entry(ctx, 100, 80, 26.1, 21);
        Fixtures.entry(ctx, 300, 81, 26.4, 21);
        Fixtures.entry(ctx, 400, 82, 26.8, 22);
        View root = dashboard();
        LineChart chart = root.findViewById(R.id.chart1);
        // 7 days: one point per day, oldest first.
        LineData data = chart.getData();
        assertEquals(2, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(77f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001);
        assertEquals(78f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001);
        root.findViewById(R.id.button_1m).performClick();
        // One month adds the 20-day entry.
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        // 6 months and 1 year: one point per calendar month.
        root.findViewById(R.id.button_6m).performClick();
        // months counts distinct months among the entries each range covers, so the expected count
        // depends on the day the test runs.
        assertEquals(months(1, 4, 20, 100), chart.getData().getDataSetByIndex(0).getEntryCount());
        root.findViewById(R.id.button_1y).performClick();
        assertEquals(months(1, 4, 20, 100, 300), chart.getData().getDataSetByIndex(0).getEntryCount());

        root.findViewById(R.id.button_7d).performClick();
        YAxis left = chart.getAxisLeft();
        // With no limit line the axis spans the data 77..78 widened by 10 on each side: 67 to 88.
        assertEquals(67f, left.getAxisMinimum(), 0.001);
        assertEquals(88f, left.getAxisMaximum(), 0.001);
        for (LimitLine line : left.getLimitLines()) {
            assertFalse(line.isEnabled());
        }
        root.findViewById(R.id.popuplimit).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Picks the weight-goal item as the popup's menu would, without drawing the popup.
        assertTrue(popup.getMenu().performIdentifierAction(R.id.limit_weightGoal, 0));
        int enabled = 0;
        for (LimitLine line : chart.getAxisLeft().getLimitLines()) {
            if (line.isEnabled()) {
                enabled++;
                assertEquals(70f, line.getLimit(), 0.001);
            }
        }
        // Only the goal line is switched on, at the profile's 70 kg.
        assertEquals(1, enabled);
        // The goal at 70 widens the axis below the data (77..78): 70 - 10.
        assertEquals(60f, chart.getAxisLeft().getAxisMinimum(), 0.001);
        assertEquals(88f, chart.getAxisLeft().getAxisMaximum(), 0.001);
        // The choice outlives a range change.
        root.findViewById(R.id.button_1m).performClick();
        assertEquals(60f, chart.getAxisLeft().getAxisMinimum(), 0.001);
    }

    /**
     * Takes the first seven characters of each date and counts the distinct ones.
     */
    private static int months(int... daysAgo) {
        Set<String> months = new HashSet<String>();
        for (int d : daysAgo) {
            months.add(Fixtures.date(d).substring(0, 7));
        }
        return months.size();
    }

    @Test
    public void bmiAndBodyFatCards() {
        View root = dashboard();
        root.findViewById(R.id.cardbmi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog bmi = ShadowDialog.getLatestDialog();
        assertEquals("25.5", ((TextView) bmi.findViewById(R.id.txtbmi_databse)).getText().toString());
        // 175 cm: healthy 18.5*1.75^2 = 56.66 to 24.9*1.75^2 = 76.26, ideal their middle 66.46.
        assertEquals("66.5 Kg", ((TextView) bmi.findViewById(R.id.txtideal_weight)).getText().toString());
        assertEquals("56.7 - 76.3 Kg", ((TextView) bmi.findViewById(R.id.txtHelthy_weight)).getText().toString());
        // 78 kg less the healthy top 76.26 kg leaves 1.74 kg over.
        assertEquals("1.7 Kg", ((TextView) bmi.findViewById(R.id.txtover_weight)).getText().toString());
        // 25.5 in the overweight band 25..30: 40 + 0.5/5 * 20.
        assertEquals(42, ((SeekBar) bmi.findViewById(R.id.seekBarIndicator)).getProgress());
        bmi.findViewById(R.id.buttonokbmi).performClick();
        assertFalse(bmi.isShowing());

        root.findViewById(R.id.cardbodyfat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog bfp = ShadowDialog.getLatestDialog();
        assertEquals("20.0", ((TextView) bfp.findViewById(R.id.txtbfp_databse)).getText().toString());
        // 20 % of 78 kg.
        assertEquals("15.6 Kg", ((TextView) bfp.findViewById(R.id.txtfat)).getText().toString());
        // 78 less 15.6 kg of fat leaves 62.4 kg lean.
        assertEquals("62.4 Kg", ((TextView) bfp.findViewById(R.id.txtleanfat)).getText().toString());
        ProgressBar bar = bfp.findViewById(R.id.progressBar1);
        // The bar's maximum is the weight and its progress the fat mass, 15.6 cut down to 15.
        assertEquals(78, bar.getMax());
        assertEquals(15, bar.getProgress());
    }

    /**
     * Used twice, to show that a cancelled pick is dropped both before a later OK and before a
     * resume.
     */
    private static void leaveVigorousWithoutOk(View root) {
        root.findViewById(R.id.carddiet).performClick();
        Dialog left = ShadowDialog.getLatestDialog();
        left.findViewById(R.id.activ_very).performClick();
        left.cancel();
    }

    @Test
    public void dietDialogStoresChoiceAndUpdatesCalories() {
        View root = dashboard();
        // A choice left without OK counts neither at the next OK nor on the dashboard.
        leaveVigorousWithoutOk(root);
        root.findViewById(R.id.carddiet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonokdiet).performClick();
        // Stays 2, the light activity, so the cancelled vigorous pick was not stored.
        assertEquals(2, AppPref.getActivityGoal(ctx));
        leaveVigorousWithoutOk(root);
        // Pausing and resuming re-runs onResume; 2377 is still the light figure, so nothing from
        // the cancelled pick reached the dashboard.
        main.pause().resume();
        assertEquals("2377", text(root, R.id.bmr));

        root.findViewById(R.id.carddiet).performClick();
        Dialog diet = ShadowDialog.getLatestDialog();
        TextView calories = diet.findViewById(R.id.calories_textView);
        // The dialog opens on the stored light activity and maintenance, matching the dashboard.
        assertEquals("2377", calories.getText().toString());
        // Moderate 1.55: 1728.75 * 1.55 = 2679.56, then smooth loss - 500.
        diet.findViewById(R.id.activ_moderate).performClick();
        assertEquals("2680", calories.getText().toString());
        assertEquals("Moderate Activity", ((TextView) diet.findViewById(R.id.currentActivityTextView)).getText().toString());
        diet.findViewById(R.id.radio_smoothLoss).performClick();
        assertEquals("2180", calories.getText().toString());
        // Picks inside the dialog are not stored until OK.
        assertEquals(2, AppPref.getActivityGoal(ctx));
        diet.findViewById(R.id.buttonokdiet).performClick();
        assertFalse(diet.isShowing());
        assertEquals(3, AppPref.getActivityGoal(ctx));
        // OK stores the activity as 3 and the calorie goal as 2, the smooth-loss choice, and the
        // dashboard then shows the same 2180.
        assertEquals(2, AppPref.getCal_Goal(ctx));
        assertEquals("2180", text(root, R.id.bmr));
    }
}
