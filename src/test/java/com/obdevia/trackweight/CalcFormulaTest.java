package com.obdevia.trackweight;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Calc_Formula rules the dashboard, entry and profile screens rest on, beyond the paths
 * CalculatorsTest already takes: fat from BMI, calories by goal with their floors, the body-fat
 * bounds, rounding and formatting; and the days to the goal date that the entry screen counts.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcFormulaTest {

    @Test
    public void rulesBehindTheScreens() {
        // adults: 1.2 BMI + 0.23 age - 16.2 (gender 1, male) or - 5.4 (gender 0)
        assertEquals(23.0, Calc_Formula.getBfpFromAgeGender(25, 40, 1), 1e-9);
        assertEquals(33.8, Calc_Formula.getBfpFromAgeGender(25, 40, 0), 1e-9);
        // under 18: 1.51 BMI - 0.7 age - 5 (gender 1) or + 1.4 (gender 0)
        assertEquals(18.2, Calc_Formula.getBfpFromAgeGender(20, 10, 1), 1e-9);
        assertEquals(24.6, Calc_Formula.getBfpFromAgeGender(20, 10, 0), 1e-9);

        // male 70 kg, 175 cm, 30 years: BMR 1648.75
        double bmr = Calc_Formula.getBMR(true, 70, 175, 30);
        assertEquals(1648.75, bmr, 1e-9);
        assertEquals(1978.5, Calc_Formula.getCalorieFromActivity(true, bmr, 1, 1), 1e-9);
        assertEquals(1648.75 * 1.725, Calc_Formula.getCalorieFromActivity(true, bmr, 4, 1), 1e-9);
        assertEquals(1648.75 * 1.9 + 500, Calc_Formula.getCalorieFromActivity(true, bmr, 5, 4), 1e-9);
        assertEquals(1500, Calc_Formula.getCalorieFromActivity(true, bmr, 1, 3), 0);
        // 1200 x 1.2 - 500 = 940: the female floor
        assertEquals(1200, Calc_Formula.getCalorieFromActivity(false, 1200, 1, 2), 0);
        assertEquals(1300, Calc_Formula.getCalorieFromActivity(false, 1500, 1, 2), 1e-9);
        assertEquals(0, Calc_Formula.getCalorieFromActivity(true, bmr, 1, 0), 0);
        // unknown activity: maintenance 0, so the loss goals give the floor
        assertEquals(0, Calc_Formula.getCalorieFromActivity(true, bmr, 9, 1), 0);
        assertEquals(1500, Calc_Formula.getCalorieFromActivity(true, bmr, 9, 2), 0);

        // waist 1 cm over neck: 495 / 1.379 - 450 < 0; female waist + hip under neck: no log
        assertEquals(-1, Calc_Formula.getBfpFromNeckWaist(true, true, 40, 41, 0, 175), 0);
        assertEquals(-1, Calc_Formula.getBfpFromNeckWaist(true, false, 200, 50, 50, 165), 0);

        assertEquals(2.4, Calc_Formula.round(2.35, 1), 0);
        try {
            Calc_Formula.round(1, -1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("12.2", Calc_Formula.format(12.25));
        assertEquals("3", Calc_Formula.format(3.0));
        assertEquals("2", Calc_Formula.intformat(2.5));
        assertEquals("4", Calc_Formula.intformat(3.5));
        assertEquals("1.9", Calc_Formula.formatdecimalwithoutroundoff(1.99));
    }

    @Test
    public void daysToGoalAcrossDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // 31 March 2024 is an hour short
            assertEquals(1, Constants.getDate("2024-04-01", "2024-03-31"));
            assertEquals(7, Constants.getDate("2024-01-10", "2024-01-03"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
