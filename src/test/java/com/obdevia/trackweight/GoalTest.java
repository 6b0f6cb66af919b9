/*
 * Tests SetGoalActivity over the profile Fixtures.profileKg saves, with the goal date preset to a
 * fixed past day. The tests fill in the starting and goal fields and press done. They check the
 * healthy range text, the weights stored in both units, the goal date, and how a save touches the
 * ad counter and the isFirstAd flag. Invalid input must toast and leave every stored value as it
 * was.
 */
package com.obdevia.trackweight;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Activity.SetGoalActivity;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SetGoalActivity shows the healthy range and saves starting and goal weights in both units. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Fixtures.resetStatics();
        Fixtures.profileKg(ctx);
        // A fixed past date lets a test tell whether a save replaced it with today.
        AppPref.setGoalDate(ctx, "2000-01-01");
    }

    private static String text(SetGoalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and clicks done without idling the looper; the assertions expect the click
     * handler's work to be finished by then.
     */
    private static void enter(SetGoalActivity a, String starting, String goal) {
        ((EditText) a.findViewById(R.id.edtstarting_weight)).setText(starting);
        ((EditText) a.findViewById(R.id.edtgoal)).setText(goal);
        a.findViewById(R.id.btngoal_done).performClick();
    }

    @Test
    public void kgRangeShownAndWeightsSavedInBothUnits() {
        SetGoalActivity a = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        // 175 cm: 18.5 * 1.75^2 = 56.656 and 24.9 * 1.75^2 = 76.256.
        assertEquals("56.7 - 76.3 Kg", text(a, R.id.range));
        // Prefilled from the stored kg weights, whole numbers shown without a decimal.
        assertEquals("80", text(a, R.id.edtstarting_weight));
        assertEquals("70", text(a, R.id.edtgoal));

        enter(a, "85", "72.5");
        assertEquals(85f, AppPref.getstartingWeightInKg(ctx), 1e-4);
        assertEquals(72.5f, AppPref.getGoalWeightInKg(ctx), 1e-4);
        // 85 * 2.2046226 = 187.3929 and 72.5 * 2.2046226 = 159.8351.
        assertEquals(187.3929f, AppPref.getstartingWeightInLb(ctx), 1e-3);
        assertEquals(159.8351f, AppPref.getGoalWeightInLb(ctx), 1e-3);
        // A new goal stamps today's date; a save counts toward the interstitial.
        assertEquals(Fixtures.date(0), AppPref.getGoalDate(ctx));
        // A counted save moves adcount from -1 to 0.
        assertEquals(0, Ad_Constants.adcount);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lbRangeShownAndWeightsSavedInBothUnitsAfterProfileGoalButton() {
        AppPref.setKglb(ctx, false);
        // Marks the arrival as coming from the profile's Set goal button.
        MainActivity.isFirstAd = true;
        SetGoalActivity a = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        // 69 in: 18.5 * 69^2 / 703 = 125.29 and 24.9 * 69^2 / 703 = 168.63.
        assertEquals("125.3 - 168.6 lb", text(a, R.id.range));
        assertEquals("176.4", text(a, R.id.edtstarting_weight));

        // Only the starting weight changes: the goal date stays.
        enter(a, "180", "154.3");
        assertEquals(180f, AppPref.getstartingWeightInLb(ctx), 1e-4);
        assertEquals(154.3f, AppPref.getGoalWeightInLb(ctx), 1e-4);
        // 180 / 2.2046226 = 81.6466 and 154.3 / 2.2046226 = 69.9893.
        assertEquals(81.6466f, AppPref.getstartingWeightInKg(ctx), 1e-3);
        assertEquals(69.9893f, AppPref.getGoalWeightInKg(ctx), 1e-3);
        assertEquals("2000-01-01", AppPref.getGoalDate(ctx));
        // The first save after the profile's Set goal button clears the flag instead of counting.
        assertFalse(MainActivity.isFirstAd);
        assertEquals(-1, Ad_Constants.adcount);
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyZeroOrEqualWeightsGiveToastAndStoreNothing() {
        SetGoalActivity a = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        // An empty starting weight fails the first check.
        enter(a, "", "70");
        assertEquals("Please Enter Starting & Goal Weight", ShadowToast.getTextOfLatestToast());
        enter(a, "0", "65");
        assertEquals("Starting Weight should not be zero", ShadowToast.getTextOfLatestToast());
        // "75" and "75.0" are rejected as equal, so weights are compared as numbers, not as text.
        enter(a, "75", "75.0");
        assertEquals("Starting & Goal Weight should not same", ShadowToast.getTextOfLatestToast());

        // No failed attempt stored anything, counted toward ads, or closed the screen.
        assertEquals(80f, AppPref.getstartingWeightInKg(ctx), 1e-4);
        assertEquals(70f, AppPref.getGoalWeightInKg(ctx), 1e-4);
        assertEquals(154.3f, AppPref.getGoalWeightInLb(ctx), 1e-4);
        assertEquals("2000-01-01", AppPref.getGoalDate(ctx));
        assertEquals(-1, Ad_Constants.adcount);
        assertFalse(a.isFinishing());
    }
}
