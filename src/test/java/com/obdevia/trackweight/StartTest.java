/*
 * Runs the launch path. Splash_Activity shows a consent dialog when no choice is stored, and after
 * a choice, or with one already stored, opens MainActivity after a delay. A 15 s timeout must
 * neither skip an open dialog nor start MainActivity a second time. idle advances the main
 * looper's clock; next reads the splash's next started activity as a class. Further tests cover
 * ad-free mode, the hidden banner and the interstitial loaded after a saved weight entry.
 */
package com.obdevia.trackweight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Activity.SettingActivty;
import com.obdevia.trackweight.Activity.Splash_Activity;
import com.obdevia.trackweight.Activity.WeightEntryActivity;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start (splash, consent dialog, MainActivity), ads and consent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Fixtures.resetStatics();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; classOf turns the component's class name into a
        // Class and fails the test if that class does not exist.
        return intent == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fails for the first TextView that is given less height than its lines need. */
    private static void assertTextsWhole(View view) {
        // GONE views are skipped because they get no layout; other TextViews must be at least as
        // tall as their laid-out lines plus compound padding.
        if (view instanceof TextView && view.getVisibility() != View.GONE) {
            TextView text = (TextView) view;
            int needed = text.getLayout().getHeight() + text.getCompoundPaddingTop() + text.getCompoundPaddingBottom();
            assertTrue(text.getText() + " cut off", text.getHeight() >= needed);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertTextsWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Native graphics and a fixed 360×720 dp mdpi screen make text measurement real, so the
     * cut-off check is meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-mdpi")
    public void firstStartAsksConsentThenNonPersonalisedOpensMainAfterRetry() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTextsWhole(dialog.getWindow().getDecorView());
        assertNotNull(dialog.findViewById(R.id.radioNonPersonalized));
        // The 15 s timeout must not skip the open dialog.
        idle(20000);
        assertNull(next(splash));

        dialog.findViewById(R.id.radioNonPersonalized).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());
        assertTrue(Ad_Constants.npaflag);
        // Nothing is started at 2.5 s and MainActivity is started by 3.1 s, so the delay after a
        // choice lies between the two.
        idle(2500);
        assertNull(next(splash));
        idle(600);
        assertEquals(MainActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentGivenOpensMainOnceWithoutDialogAndBannerStaysHidden() {
        Fixtures.consentGiven(context);
        Fixtures.profileKg(context);
        // npaflag is set first, so the assertion below shows that a stored PERSONALIZED choice
        // clears it.
        Ad_Constants.npaflag = true;
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        idle(2500);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(Ad_Constants.npaflag);
        assertNull(next(splash));
        idle(600);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class, classOf(main));
        // The 15 s timeout finds the gate closed: no second MainActivity.
        idle(15000);
        assertNull(next(splash));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = activity.findViewById(R.id.adView);
        // The banner container is hidden but still holds one AdView child.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void cancelOnConsentDialogFinishesSplashWithoutMain() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Cancel stores no choice, and even after the timeout's 20 s nothing is started.
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(context).getConsentStatus());
        idle(20000);
        assertNull(next(splash));
    }

    @Test
    public void adFreeSplashWaitsThreeSecondsAndShowsNoAds() {
        AppPref.setIsAdfree(context, true);
        Fixtures.profileKg(context);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Ad-free mode shows no dialog and waits about three seconds: nothing at 2.9 s,
        // MainActivity by 3.1 s.
        idle(2900);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(splash));
        idle(200);
        assertEquals(MainActivity.class, next(splash));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In ad-free mode no AdView is added to the container and the settings ads row is hidden.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adView)).getChildCount());
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.adsSetting).getVisibility());
    }

    @Test
    public void backAfterSavedEntryStartsInterstitialLoad() {
        Fixtures.profileKg(context);
        Fixtures.entry(context, 1, 80, 26.1, 24.3);
        Robolectric.buildActivity(MainActivity.class).setup();

        // Leaving without saving requests no ad.
        WeightEntryActivity entry = Robolectric.buildActivity(WeightEntryActivity.class).setup().get();
        entry.onBackPressed();
        // Backing out of an entry without saving leaves the interstitial unset.
        assertNull(Ad_Constants.admob_interstitial);

        // 81 kg: neither goal reached nor progress, so saving goes straight back.
        entry = Robolectric.buildActivity(WeightEntryActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.weight_editText)).setText("81");
        ((EditText) entry.findViewById(R.id.fat_editText)).setText("24.5");
        entry.findViewById(R.id.save).performClick();
        assertTrue(entry.isFinishing());
        // After the save, adcount is 0 and an interstitial object exists.
        assertEquals(0, Ad_Constants.adcount);
        assertNotNull(Ad_Constants.admob_interstitial);
    }
}
