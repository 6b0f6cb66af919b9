/*
 * Splash screen that decides when to open MainActivity, possibly after a full-screen ad. Ad-free
 * users move on after a 3 s timeout. Other users get a 15 s timeout while the consent status is
 * fetched; if needed a consent dialog is shown, and then an interstitial is requested with or
 * without the non-personalised extra. The Ad_Show field is a gate shared by the timeout, the ad
 * callbacks and the retry task. Navigation and a shown ad both clear it, so the paths that check
 * it later do nothing.
 */
package com.obdevia.trackweight.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.TwoButtonDialogListener;

import java.lang.ref.WeakReference;

public class Splash_Activity extends AppCompatActivity {

    InterstitialAd interstitial;
    /**
     * True means the splash may still move on by itself. The timeout task, the ad-loaded callback
     * and the retry task all read it.
     */
    boolean Ad_Show = true;
    /**
     * Created and loaded in afternpa; each call replaces it with a new instance.
     */
    private InterstitialAd interstitialAd;
    Context context;
    TextView imgsplash, txtsplash;
    Splash_Activity splash_activity;
    /**
     * Used to confirm that the activity is still alive and not finishing before the asynchronous
     * consent callback shows a dialog.
     */
    private WeakReference<Splash_Activity> splash_activityWeakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        imgsplash = findViewById(R.id.imgsplash);
        txtsplash = findViewById(R.id.txtsplash);

        imgsplash.setShadowLayer(1.5f, -1, 5, Color.BLACK);
        txtsplash.setShadowLayer(1.5f, -1, 5, Color.BLACK);
        context = this;
        splash_activity = this;
        splash_activityWeakReference = new WeakReference<Splash_Activity>(splash_activity);
        // Ad_Show is already true by default; ad-free users only wait out the short timeout.
        if (AppPref.getIsAdfree(this)) {
            Ad_Show = true;
            new Handler().postDelayed(new SplashTimeoutTask(), 3000);
        } else {
            // The long timeout is a fallback in case the consent lookup or the ad load never
            // completes.
            new Handler().postDelayed(new SplashTimeoutTask(), 15000);
            fornpa();
        }
    }

    /**
     * Clearing the gate first turns any pending timeout or retry task into a no-op. finish removes
     * the splash from the back stack.
     */
    private void GoToMainScreen() {
        Ad_Show = false;
        Intent MainActivity = new Intent(Splash_Activity.this, MainActivity.class);
        startActivity(MainActivity);
        finish();
    }

    public void fornpa() {

        ConsentInformation.getInstance(context).requestConsentInfoUpdate(Ad_Constants.publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                Log.d("conse", ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() + "");

                // Outside the EEA, personalised ads are requested without asking. Inside it, the
                // three status checks are mutually exclusive, so afternpa runs at most once per
                // callback.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    // Consent is required to be asked

                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
                        Ad_Constants.npaflag = false;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                        Ad_Constants.npaflag = true;
                        afternpa();
                    }
                    if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.UNKNOWN) {
                        // Closing the gate stops the timeout from leaving while the consent dialog
                        // is open. afternpa reopens the gate after the user answers.
                        Ad_Show = false;
                        try {
                            if (splash_activityWeakReference.get() != null && !splash_activityWeakReference.get().isFinishing()) {
                                showDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Ad_Constants.npaflag = false;
                    afternpa();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the status cannot be fetched, Ad_Constants.setnpa settles the flag and the ad
                // is requested anyway.
                Ad_Constants.setnpa(Splash_Activity.this);
                afternpa();
            }
        });
    }

    public void afternpa() {
        AdRequest adRequest;
        // When npaflag is true, the request carries an "npa" extra of "1" so that the interstitial
        // is requested as non-personalised.
        if (Ad_Constants.npaflag) {
            Log.d("NPA", "" + Ad_Constants.npaflag);

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            Log.d("NPA", "" + Ad_Constants.npaflag);
            adRequest = new AdRequest.Builder().build();
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Ad_Constants.AD_FULL);
        interstitialAd.loadAd(adRequest);
        // Re-arms the gate so the timeout can still open MainActivity if the ad is slow, unless
        // the splash has already moved on.
        Ad_Show = !isFinishing();
        interstitialAd.setAdListener(new InterstitialListener());
    }

    private void showDialog() {
        // Here the dialog is built with true. Cancelling it finishes the splash without opening
        // MainActivity.
        Ad_Constants.showPersonalizeDialog(true, this, this.getString(R.string.app_name), getString(R.string.app_description1), getString(R.string.app_description2), getString(R.string.app_description3), new TwoButtonDialogListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onOk(boolean isPositive) {
                if (isPositive) {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                } else {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }
                // After the choice is stored, the flow continues as it would for a known status:
                // setnpa runs, then the ad is requested.
                Ad_Constants.setnpa(Splash_Activity.this);
                afternpa();
            }
        });
    }

    class InterstitialListener extends AdListener {

        @Override
        public void onAdLoaded() {
            // The ad is shown only while the gate is open, so an ad that loads after the timeout
            // has already navigated is ignored. Closing the gate keeps the timeout from leaving
            // while the ad is on screen.
            if (interstitialAd.isLoaded() && Ad_Show) {
                Ad_Show = false;
                interstitialAd.show();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Waits 3 s, then leaves if the gate is still open, instead of waiting for the rest of
            // the long timeout.
            new Handler().postDelayed(new RetryLoadTask(), 3000);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdClosed() {
            // Once the ad is shown the gate is closed, so closing the ad is the only way on to
            // MainActivity.
            GoToMainScreen();
        }

        class RetryLoadTask implements Runnable {

            @Override
            public void run() {
                if (Ad_Show) {
                    GoToMainScreen();
                }
            }
        }
    }

    class SplashTimeoutTask implements Runnable {

        @Override
        public void run() {
            // Fires after 3 s or 15 s. It does nothing if the gate was closed by navigation, by an
            // open consent dialog or by a showing ad.
            if (Ad_Show) {
                GoToMainScreen();
            }
        }
    }
}
