/*
 * Global ad state and helpers built on the Google Mobile Ads and consent libraries, all static.
 * setnpa turns the stored consent status into npaflag, and both loaders read that flag to add the
 * non-personalized request extra. loadBannerAd fills a container that stays hidden until an ad
 * arrives. LoadAd prepares a shared interstitial, BackPressedAd shows it under the adcount rule,
 * and its listener starts a new load once it is closed. showPersonalizeDialog only collects the
 * user's choice and passes it to a listener.
 */
package com.obdevia.trackweight.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.R;

public class Ad_Constants {

    /**
     * True asks for non-personalized ads. The flag is read when each request is built, so setnpa
     * must run before loading for a new consent choice to take effect.
     */
    public static boolean npaflag = false;

    public static AdView adView;

    public static String AD_BANNER = "YOUR_AD_BANNER_UNIT_ID";

    public static String AD_FULL = "YOUR_AD_INTERSTITIAL_UNIT_ID";

    public static String[] publisherIds = {"YOUR_PUBLISHER_ID"};

    public static InterstitialAd admob_interstitial;
    /**
     * Gate for showing the interstitial: BackPressedAd shows it only at 0 or at 5 and above, then
     * resets the count to 0, so the starting value of -1 holds the ad back.
     */
    public static int adcount = -1;

    public static void loadBannerAd(Context context, final RelativeLayout relativeLayout) {
        // An ad-free user gets no banner, and the container is left untouched.
        if (AppPref.getIsAdfree(context)) {
            return;
        }


        // Hidden until onAdLoaded or onAdOpened so no empty space shows; each call adds another
        // AdView to the container without removing earlier ones.
        relativeLayout.setVisibility(View.GONE);
        AdView bannerView = new AdView(context);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(Ad_Constants.AD_BANNER);


        AdRequest adRequest = null;
        if (npaflag) {
            Log.d("NPA", npaflag + "");

            Bundle extras = new Bundle();
            // The npa extra set to 1 asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            Log.d("NPA", npaflag + "");

            adRequest = new AdRequest.Builder()
                    .build();
        }

        relativeLayout.addView(bannerView);

        bannerView.loadAd(adRequest);

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load keeps the container hidden.
                relativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                relativeLayout.setVisibility(View.VISIBLE);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                relativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });


    }

    public static void showPersonalizeDialog(boolean isRevoke, final Context mContext, String titletxt, String desc1txt, String desc2txt, String desc3txt, final TwoButtonDialogListener twoButtonDialogListener) {
        final Dialog dialog = new Dialog(mContext);
        // Not cancelable, so the dialog closes only through Cancel or Ok.
        dialog.setContentView(R.layout.alert_dialog_addmob);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        final TextView txtDesc1 = dialog.findViewById(R.id.txtDesc1);
        final TextView txtDesc2 = dialog.findViewById(R.id.txtDesc2);
        final TextView txtDesc3 = dialog.findViewById(R.id.txtDesc3);

        final RadioButton radioPersonalized = dialog.findViewById(R.id.radioPersonalized);
        final RadioButton radioNonPersonalized = dialog.findViewById(R.id.radioNonPersonalized);
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        final Button btnCancel = dialog.findViewById(R.id.btnCancel);
        final Button btnOk = dialog.findViewById(R.id.btnOk);
        txtTitle.setText(titletxt);
        txtDesc1.setText(desc1txt);
        txtDesc2.setText(desc2txt);
        txtDesc3.setText(desc3txt);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                twoButtonDialogListener.onCancel();
            }
        });

        // When not revoking, the radios reflect the current consent status; any other status
        // leaves both unchecked.
        if (!isRevoke) {
            Log.d(" consentStatus setti", ConsentInformation.getInstance(mContext).getConsentStatus() + "");

            radioNonPersonalized.setChecked(ConsentInformation.getInstance(mContext).getConsentStatus() == ConsentStatus.NON_PERSONALIZED);
            radioPersonalized.setChecked(ConsentInformation.getInstance(mContext).getConsentStatus() == ConsentStatus.PERSONALIZED);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than the personalized radio being checked, including none
                // checked, reports false.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioPersonalized) {
                    twoButtonDialogListener.onOk(true);
                } else {
                    twoButtonDialogListener.onOk(false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps consent status to npaflag; a status that is neither personalized nor non-personalized
     * leaves the flag as it was.
     */
    public static void setnpa(Context mContext) {
        if (ConsentInformation.getInstance(mContext).getConsentStatus() == ConsentStatus.PERSONALIZED) {
            npaflag = false;
        }
        if (ConsentInformation.getInstance(mContext).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            npaflag = true;
        }

        Log.d("consentStatus setting", ConsentInformation.getInstance(mContext).getConsentStatus() + "");

    }

    /**
     * Replaces the shared interstitial with a new one that starts loading. It needs
     * MainActivity.context set beforehand, and any exception is printed and swallowed.
     */
    public static void LoadAd() {
        try {
            if (AppPref.getIsAdfree(MainActivity.context)) {
                return;
            }

            admob_interstitial = new InterstitialAd(MainActivity.context);
            admob_interstitial.setAdUnitId(AD_FULL);
            AdRequest adRequest = null;
            if (npaflag) {
                Log.d("NPA", npaflag + "");

                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                Log.d("NPA", npaflag + "");

                adRequest = new AdRequest.Builder()
                        .build();
            }


            admob_interstitial.loadAd(adRequest);

            admob_interstitial.setAdListener(new BackScreenAdListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or not-yet-loaded interstitial triggers a new load instead of being shown; a
     * loaded one that fails the adcount check is kept for a later call.
     */
    public static void BackPressedAd() {
        if (admob_interstitial == null) {
            BackScreen();
        } else if (admob_interstitial.isLoaded()) {
            if (adcount == 0 || adcount >= 5) {
                Log.d("adCount : ", "" + adcount);
                adcount = 0;
                admob_interstitial.show();
            }

        } else {
            BackScreen();
        }
    }

    public static void BackScreen() {
        Ad_Constants.LoadAd();
    }

    // Reloads the interstitial once the shown one is closed
    static class BackScreenAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
        }

        /**
         * No retry happens on failure; the next BackPressedAd call finds the ad unloaded and
         * starts a new load.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Ad_Constants.BackScreen();
        }
    }
}
