/*
 * Each test builds MainActivity afresh, picks a calculator from the options menu and then drives
 * its fields: typing into an EditText is enough to refresh the results, with no button press, so
 * every assertion follows straight after the text change. The stored profile fills the fields
 * first, which is why the first figures appear before anything is typed; the unit and gender
 * buttons switch the formulas and the band labels.
 */
package com.obdevia.trackweight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Utils.PrefFile_calculation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four calculators as MainActivity's menu shows them, with the 175 cm, 80 kg, 30-year profile. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    private Activity activity;

    /**
     * Stored before any activity is built, so the screens find the profile when they first load.
     */
    @Before
    public void setUp() {
        Fixtures.resetStatics();
        Fixtures.consentGiven(RuntimeEnvironment.getApplication());
        Fixtures.profileKg(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a new activity on each call, so a second open starts from the stored preferences
     * rather than the previous screen's state; idle() lets the fragment transaction commit so its
     * views exist.
     */
    private void open(int menuId) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(menuId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Whether a band card carries the highlighted background. */
    private boolean lit(int id) {
        // Compares the drawable's resource id, so a card counts as lit only when its background
        // was set from card_color_back.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.card_color_back;
    }

    @Test
    public void bmiFromProfileInKgAndLbWithTableDialog() {
        open(R.id.menu_bmi);
        // 80 / 1.75^2 = 26.12; range 18.5 and 24.9 x 3.0625 = 56.66 - 76.26; ideal their middle 66.46
        assertEquals("26.1", text(R.id.txtbmi_cal));
        assertEquals("56.7 - 76.3 Kg", text(R.id.result_healthyWeight_textView));
        assertEquals("66.5 Kg", text(R.id.result_idealWeight_textView));
        assertEquals("3.7 Kg", text(R.id.result_overWeight_textView));
        // band 25-30: 40 + (1.12 / 5 x 20)
        assertEquals(44, ((ProgressBar) activity.findViewById(R.id.seekBarIndicator)).getProgress());

        // An empty weight resets the result to 0 and the ranges to a dash rather than raising an
        // error.
        type(R.id.weightEditTextbmi, "");
        assertEquals("0", text(R.id.txtbmi_cal));
        assertEquals("-", text(R.id.result_healthyWeight_textView));
        // a lone decimal point is not a weight yet
        type(R.id.weightEditTextbmi, ".");
        assertEquals("0", text(R.id.txtbmi_cal));

        click(R.id.btnLB_BMI);
        type(R.id.weightEditTextbmi, "154");
        // Switching to lb splits the height into feet and inches; 5 ft 9 in is 69 inches, the
        // figure the BMI formula uses.
        type(R.id.heightEditTextbmi, "5");
        type(R.id.height_inch_EditTextbmi, "9");
        // 154 / 69^2 x 703 = 22.74; range 18.5 and 24.9 x 4761 / 703 = 125.29 - 168.63
        assertEquals("22.7", text(R.id.txtbmi_cal));
        assertEquals("125.3 - 168.6 lb", text(R.id.result_healthyWeight_textView));
        // The middle of 125.29 and 168.63 is 146.96, which shows without a decimal; 154 lb is
        // under the range top, so nothing is overweight.
        assertEquals("147 lb", text(R.id.result_idealWeight_textView));
        assertEquals("0 lb", text(R.id.result_overWeight_textView));

        click(R.id.popupBMIButton);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with its first item, which opens the BMI table
        // dialog; its OK button closes it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Dialog table = ShadowDialog.getLatestDialog();
        assertTrue(table.isShowing());
        table.findViewById(R.id.buttonokbmi_table).performClick();
        assertFalse(table.isShowing());
    }

    @Test
    public void bodyFatByGenderAndUnitWithErrorPaths() {
        open(R.id.menu_bodyfat);
        assertEquals("0.0%", text(R.id.result_fatPercent_textView));
        type(R.id.neckEditText, "40");
        type(R.id.waistEditText, "90");
        // 495 / (1.0324 - 0.19077 log10(50) + 0.15456 log10(175)) - 450 = 19.21
        assertEquals("19.2%", text(R.id.result_fatPercent_textView));
        // 19.21 % of the profile's 80 kg is 15.37 kg of fat, leaving 64.63 kg lean.
        assertEquals("15.4 Kg", text(R.id.result_fatMass_textView));
        assertEquals("64.6 Kg", text(R.id.result_leanMass_textView));
        // At 19.2 % the man falls in the high band.
        assertTrue(lit(R.id.cardhigh));
        assertFalse(lit(R.id.cardnormal));
        assertEquals("< 8%", text(R.id.fatLevel_low));

        // A zero neck clears both the percentage and the masses, as does a lone decimal point.
        type(R.id.neckEditText, "0");
        assertEquals("0.0%", text(R.id.result_fatPercent_textView));
        assertEquals("-", text(R.id.result_fatMass_textView));
        type(R.id.neckEditText, ".");
        assertEquals("-", text(R.id.result_fatMass_textView));
        // waist under neck: the formula answers -1 and the screen shows its default
        type(R.id.neckEditText, "40");
        type(R.id.waistEditText, "30");
        assertEquals("0.0%", text(R.id.result_fatPercent_textView));
        assertFalse(lit(R.id.cardhigh));

        type(R.id.waistEditText, "90");
        click(R.id.gender_woman_button_bfp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearhip).getVisibility());
        // The woman's formula needs a hip measure, so the percentage falls back to its default
        // until one is typed.
        assertEquals("0.0%", text(R.id.result_fatPercent_textView));
        type(R.id.hipEditText, "100");
        // 495 / (1.29579 - 0.35004 log10(150) + 0.221 log10(175)) - 450 = 30.68
        assertEquals("30.7%", text(R.id.result_fatPercent_textView));
        // 30.68 % of 80 kg is 24.54 kg of fat and 55.46 kg lean.
        assertEquals("24.5 Kg", text(R.id.result_fatMass_textView));
        assertEquals("55.5 Kg", text(R.id.result_leanMass_textView));
        assertTrue(lit(R.id.cardnormal));
        assertEquals("< 21%", text(R.id.fatLevel_low));

        click(R.id.gender_man_button_bfp);
        click(R.id.btnlb_bfp);
        // The lb switch clears the result until weight and measures are typed in lb, ft and in.
        assertEquals("0.0%", text(R.id.result_fatPercent_textView));
        type(R.id.weightEditTextbfp, "170");
        type(R.id.heightEditTextbfp, "5");
        type(R.id.height_inch_EditTextbfp, "9");
        type(R.id.neckEditText, "16");
        type(R.id.waistEditText, "36");
        // 5 ft 9 in = 175 cm, neck 40.64 and waist 91.44 cm: 19.79%
        assertEquals("19.8%", text(R.id.result_fatPercent_textView));
        // 19.79 % of 170 lb is 33.64 lb.
        assertEquals("33.6 lb", text(R.id.result_fatMass_textView));
    }

    @Test
    public void dietCaloriesWithFloorsAndStoredActivity() {
        open(R.id.menu_diet);
        // male: 800 + 1093.75 - 150 + 5 = 1748.75; stored activity by default light (x 1.375) = 2404.53
        assertEquals("1749", text(R.id.BMR_result_textView));
        assertEquals("Light Activity", text(R.id.activityLabel));
        assertEquals("2404", text(R.id.maintaineWeightResult_textView));
        assertEquals("1904", text(R.id.smoothWeightLossResult_textView));
        // 2404.53 less 1000 falls under the male floor, so fast loss shows 1500.
        assertEquals("1500", text(R.id.fastWeightLoosResult_textView));
        // Smooth gain is maintenance plus 500.
        assertEquals("2904", text(R.id.smoothWeightGainResult_textView));

        click(R.id.activ_moderate);
        // x 1.55 = 2710.56
        assertEquals(3, PrefFile_calculation.getActivityGoal_calculation(activity));
        assertEquals("Moderate Activity", text(R.id.activityLabel));
        assertEquals("2711", text(R.id.maintaineWeightResult_textView));
        assertEquals("2211", text(R.id.smoothWeightLossResult_textView));
        // Smooth loss is maintenance less 500 and fast loss less 1000: 2211 and 1711, the latter
        // above the 1500 floor.
        assertEquals("1711", text(R.id.fastWeightLoosResult_textView));

        click(R.id.gender_woman_button_diet);
        // female: 1748.75 - 166 = 1582.75, x 1.55 = 2453.26; fast loss 1453 is above the female floor
        assertEquals("1583", text(R.id.BMR_result_textView));
        assertEquals("2453", text(R.id.maintaineWeightResult_textView));
        assertEquals("1453", text(R.id.fastWeightLoosResult_textView));

        // An age of 0 clears every figure to a dash, as do a lone decimal point as weight and an
        // unfinished switch to lb.
        type(R.id.ageEditTextdiet, "0");
        assertEquals("-", text(R.id.BMR_result_textView));
        assertEquals("-", text(R.id.maintaineWeightResult_textView));
        type(R.id.ageEditTextdiet, "30");
        type(R.id.weightEditTextdiet, ".");
        assertEquals("-", text(R.id.BMR_result_textView));
        click(R.id.btnlb_diet);
        assertEquals("-", text(R.id.BMR_result_textView));
        type(R.id.weightEditTextdiet, "154");
        type(R.id.heightEditTextdiet, "5");
        type(R.id.height_inch_EditTextdiet, "9");
        // 154 lb = 69.85 kg, 5 ft 9 in = 175 cm: 698.53 + 1093.75 - 150 - 161 = 1481.28
        assertEquals("1481", text(R.id.BMR_result_textView));
    }

    @Test
    public void dietAfterUnitSwitchShowsNoFiguresAndKeepsActivityPicked() {
        open(R.id.menu_diet);
        click(R.id.btnlb_diet);
        // back on the screen, the stored kg and cm are not read as lb and ft
        open(R.id.menu_diet);
        assertEquals("-", text(R.id.BMR_result_textView));
        assertEquals("-", text(R.id.maintaineWeightResult_textView));
        click(R.id.activ_very);
        // The activity buttons still store their choice while the figures show a dash: activ_very
        // stores 4.
        assertEquals(4, PrefFile_calculation.getActivityGoal_calculation(activity));
        assertEquals("Vigorous Activity", text(R.id.activityLabel));
    }

    @Test
    public void waistToHeightBandsByGender() {
        open(R.id.menu_waist);
        assertEquals("-", text(R.id.WHTR_result_textView));
        assertEquals("<  0.43", text(R.id.underWeight_index_textView));
        assertEquals("0.43  -  0.53", text(R.id.normal_index_textView));
        type(R.id.waistEditTextwhrt, "90");
        // 90 / 175 = 0.514, cut to 2 places; ideal waist 0.54 x 175
        assertEquals("0.51", text(R.id.WHTR_result_textView));
        // The ideal for men is 0.54 x 175 = 94.5 cm, and 0.51 sits in the men's normal band 0.43 -
        // 0.53.
        assertEquals("< 94.5 cm", text(R.id.idealWaist_result_textView));
        assertTrue(lit(R.id.cardnormalweight));
        assertFalse(lit(R.id.cardoverweight));

        click(R.id.gender_woman_button_whrt);
        assertEquals("<  0.42", text(R.id.underWeight_index_textView));
        assertEquals("0.49  -  0.54", text(R.id.overWeight_index_textView));
        // Switching to woman keeps the waist: the ideal becomes 0.50 x 175 = 87.5, and 0.51 falls
        // in the women's 0.49 - 0.54 band.
        assertEquals("< 87.5 cm", text(R.id.idealWaist_result_textView));
        assertTrue(lit(R.id.cardoverweight));
        assertFalse(lit(R.id.cardnormalweight));

        type(R.id.waistEditTextwhrt, "0");
        assertEquals("-", text(R.id.WHTR_result_textView));
        type(R.id.waistEditTextwhrt, ".");
        assertEquals("-", text(R.id.WHTR_result_textView));
        // Clearing the waist also clears the band highlight.
        assertFalse(lit(R.id.cardoverweight));

        click(R.id.btnLB_whtr);
        type(R.id.heightEditTextwhrt, "5");
        type(R.id.height_inch_EditTextwhrt, "9");
        type(R.id.waistEditTextwhrt, "36");
        // 36 / 69 = 0.5217; ideal 0.50 x 69
        assertEquals("0.52", text(R.id.WHTR_result_textView));
        assertEquals("< 34.5 in", text(R.id.idealWaist_result_textView));
        // The woman's bands still apply after the unit switch, so 0.52 lights the overweight card.
        assertTrue(lit(R.id.cardoverweight));
    }
}
