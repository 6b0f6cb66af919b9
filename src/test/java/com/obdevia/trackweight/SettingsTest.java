/*
 * Exercises SettingActivty against a stored kg profile. The password switch stores the typed
 * password only when both fields match and it is at least four characters long. The tests also
 * cover the daily-notification switch, the profile row and the ad-consent row. enterPassword fills
 * both password fields and clicks the switch, returning it so a test can check whether it stayed
 * on.
 */
package com.obdevia.trackweight;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.obdevia.trackweight.Activity.EditUserProfileActivity;
import com.obdevia.trackweight.Activity.SettingActivty;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: password and notification switches, profile row, ad-personalisation row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SettingActivty activity;

    @Before
    public void setUp() {
        Fixtures.resetStatics();
        Fixtures.profileKg(context);
        activity = Robolectric.buildActivity(SettingActivty.class).setup().get();
    }

    private SwitchCompat enterPassword(String password, String confirm) {
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etPasswordConfirm)).setText(confirm);
        SwitchCompat toggle = activity.findViewById(R.id.swEnablePassword);
        // The click toggles the switch, and that is what makes the activity check and store the
        // password.
        toggle.performClick();
        return toggle;
    }

    @Test
    public void passwordAcceptedAndClearedBySwitchingOff() {
        SwitchCompat toggle = enterPassword("abcd", "abcd");
        assertTrue(toggle.isChecked());
        assertEquals("abcd", AppPref.getPassword(context));
        // A second click turns the switch off and removes the password, so getPassword returns
        // null.
        toggle.performClick();
        assertNull(AppPref.getPassword(context));
    }

    @Test
    public void emptyShortOrMismatchedPasswordRefused() {
        String[][] cases = {
                {"", "", "Password should not empty"},
                {"abc", "abc", "Password must be greater than 3 digit"},
                {"abcd", "abce", "Both Passwords should same"},
        };
        // Each case expects its toast, the switch back off and nothing stored; the expected
        // message also labels failed assertions.
        for (String[] c : cases) {
            SwitchCompat toggle = enterPassword(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(c[2], toggle.isChecked());
            assertNull(c[2], AppPref.getPassword(context));
        }
    }

    @Test
    public void dailyNotificationSwitchStoresBothPreferences() {
        SwitchCompat daily = activity.findViewById(R.id.dailynotification);
        // Daily notifications start on.
        assertTrue(daily.isChecked());
        daily.performClick();
        assertFalse(AppPref.isDAILY(context));
        // The switch drives two preferences, isDAILY and getDailyNotification, which must both
        // follow it.
        assertFalse(AppPref.getDailyNotification(context));
        daily.performClick();
        assertTrue(AppPref.isDAILY(context));
        assertTrue(AppPref.getDailyNotification(context));
    }

    @Test
    public void profileRowOpensProfileEditor() {
        activity.findViewById(R.id.linearuser).performClick();
        assertEquals(EditUserProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsRowOpensConsentDialogAndNonPersonalisedSetsFlag() {
        // Consent is stored after setUp built the activity, yet the dialog preselects it, so the
        // dialog reads the status when the row is clicked.
        Fixtures.consentGiven(context);
        View row = activity.findViewById(R.id.adsSetting);
        assertEquals(View.VISIBLE, row.getVisibility());

        // Cancel keeps the stored choice.
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioPersonalized)).isChecked());
        // Cancel closes the dialog without changing the stored status or npaflag.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());
        assertFalse(Ad_Constants.npaflag);

        row.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioNonPersonalized).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        // OK stores NON_PERSONALIZED and sets npaflag; idling first lets anything the click posted
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());
        assertTrue(Ad_Constants.npaflag);
    }
}
