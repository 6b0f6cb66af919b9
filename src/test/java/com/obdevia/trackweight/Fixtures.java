package com.obdevia.trackweight;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.obdevia.trackweight.Activity.EditUserProfileActivity;
import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.PrefFile_calculation;

import java.util.Calendar;

/** Shared test set-up: a saved profile, dated entries, and the app's static state reset. */
public final class Fixtures {

    private Fixtures() {
    }

    /** The process-wide statics the app keeps between screens, as a fresh start has them. */
    public static void resetStatics() {
        Ad_Constants.npaflag = false;
        Ad_Constants.adcount = -1;
        Ad_Constants.admob_interstitial = null;
        MainActivity.isFirstAd = false;
        MainActivity.context = null;
        EditUserProfileActivity.shouldChartReload = false;
        Constants.kgstatus = true;
    }

    /** Consent already given, so the splash shows no consent dialog. */
    public static void consentGiven(Context context) {
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    /**
     * A profile as UserProfileActivity saves it, in kg: male, 175 cm (69 in), 30 years,
     * starting weight 80 kg and goal 70 kg, first launch over.
     */
    public static void profileKg(Context context) {
        AppPref.setMale(context, true);
        AppPref.setKglb(context, true);
        AppPref.setheightInCm(context, 175);
        AppPref.setheightInInch(context, 69);
        AppPref.setAge(context, 30);
        AppPref.setWeightInKg(context, 80f);
        AppPref.setWeightInLb(context, 176.4f);
        AppPref.setstartingWeightInKg(context, 80f);
        AppPref.setstartingWeightInLb(context, 176.4f);
        AppPref.setGoalWeightInKg(context, 70f);
        AppPref.setGoalWeightInLb(context, 154.3f);
        AppPref.setGoalDate(context, date(0));
        AppPref.setFirstLaunch(context, false);
        PrefFile_calculation.setMale_calculation(context, true);
        PrefFile_calculation.setKglb_calculation(context, true);
        PrefFile_calculation.setWeight_calculation(context, 80f);
        PrefFile_calculation.setheight_calculation(context, 175);
        PrefFile_calculation.setAge_calculation(context, 30);
    }

    /** Inserts a history row dated daysAgo days before today, with lb derived from kg. */
    public static void entry(Context context, int daysAgo, double kg, double bmi, double bfp) {
        new DatabaseHelper(context).insertData_history(date(daysAgo), kg, Math.round(kg * 22.0462262) / 10.0, bmi, bfp, "");
    }

    /** Today minus daysAgo, in the "yyyy-MM-dd" form the app stores. */
    public static String date(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        return Constants.getFormattedDate(calendar.getTimeInMillis(), Constants.DATE_TIME_FORMAT);
    }
}
