/*
 * Shows and edits the user's starting and goal weight in the unit chosen by AppPref.isKglb, and
 * shows a healthy weight range worked out from the stored height. onCreate reads the stored values
 * and fills the two input boxes and the range label. It then wires the done button, which
 * validates the input, updates the goal date when the goal changed, writes both weights in both
 * units and leaves the screen. Every way out (the toolbar arrow, the button and the system back
 * key) goes through onBackPressed, which also fires the back-press ad hook.
 */
package com.obdevia.trackweight.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;

public class SetGoalActivity extends AppCompatActivity {

    Context goalcontext;
    Toolbar toolbar;
    RelativeLayout adview;
    EditText edtgoal, edtstarting;
    Button btngoal;
    TextView range;
    /**
     * Stored goal weight at load time, rounded to one decimal. The done handler compares the new
     * goal against it to decide whether the goal date must be reset.
     */
    double start_goal_weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);
        goalcontext = this;
        adview = findViewById(R.id.adView);
        Ad_Constants.loadBannerAd(goalcontext, adview);
        toolbar = findViewById(R.id.toolbargoal);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        edtgoal = findViewById(R.id.edtgoal);
        edtstarting = findViewById(R.id.edtstarting_weight);
        btngoal = findViewById(R.id.btngoal_done);
        range = findViewById(R.id.range);
        start_goal_weight = Calc_Formula.round(AppPref.isKglb(goalcontext) ? AppPref.getGoalWeightInKg(goalcontext) : AppPref.getGoalWeightInLb(goalcontext), 1);
        double startingweight = AppPref.isKglb(goalcontext) ? AppPref.getstartingWeightInKg(goalcontext) : AppPref.getstartingWeightInLb(goalcontext);
        String goaltext = " " + goalcontext.getResources().getString(AppPref.isKglb(goalcontext) ? R.string.Kg : R.string.lb);
        // Height is read in the unit that matches the weight unit: centimetres for kg and inches
        // for lb. Each branch below passes it to the formula for that unit.
        int height = AppPref.isKglb(goalcontext) ? AppPref.getheightInCm(goalcontext) : AppPref.getheightInInch(goalcontext);
        // Healthy weight range for BMI 18.5 - 24.9
        double kgfrom = 0, kgto = 0, lbfrom = 0, lbto = 0;
        if (AppPref.isKglb(goalcontext)) {
            // The kg formula takes metres, so the centimetre height is converted first. The lb
            // branch passes inches straight in.
            kgfrom = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.LOWER_IDEAL_BMI, Calc_Formula.convertCmtoMeter(height));
            kgto = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.UPPER_IDEAL_BMI, Calc_Formula.convertCmtoMeter(height));
        } else {
            lbfrom = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.LOWER_IDEAL_BMI, height);
            lbto = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.UPPER_IDEAL_BMI, height);
        }
        // Only the pair for the active unit was computed. The other pair stays at 0 and is never
        // shown.
        range.setText((Calc_Formula.round(AppPref.isKglb(goalcontext) ? kgfrom : lbfrom, 1) + " - " + Calc_Formula.round(AppPref.isKglb(goalcontext) ? kgto : lbto, 1)) + goaltext);
        // Both boxes are filled with values rounded to two decimals before formatting, although
        // the goal was already rounded to one decimal when it was read.
        edtstarting.setText(Calc_Formula.formatdecimalwithoutroundoff(Calc_Formula.round(startingweight, 2)));
        edtgoal.setText(Calc_Formula.formatdecimalwithoutroundoff(Calc_Formula.round(start_goal_weight, 2)));
        btngoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: an empty field, then a zero
                // starting weight, then equal weights. Equality is tested on parsed floats, so a
                // starting weight of "80" and a goal of "80.0" both parse to 80 and are rejected.
                if (edtstarting.getText().toString().isEmpty() || edtgoal.getText().toString().isEmpty()) {
                    Toast.makeText(goalcontext, "Please Enter Starting & Goal Weight", Toast.LENGTH_LONG).show();
                } else if (Float.parseFloat(edtstarting.getText().toString()) == 0) {
                    Toast.makeText(goalcontext, "Starting Weight should not be zero", Toast.LENGTH_LONG).show();
                } else if (Float.parseFloat(edtstarting.getText().toString()) == Float.parseFloat(edtgoal.getText().toString())) {
                    Toast.makeText(goalcontext, "Starting & Goal Weight should not same", Toast.LENGTH_LONG).show();
                } else {
                    // The first save after MainActivity set isFirstAd only clears that flag. Later
                    // saves increment the shared ad counter.
                    if (!MainActivity.isFirstAd) {
                        Ad_Constants.adcount++;
                    } else {
                        MainActivity.isFirstAd = false;
                    }

                    double startingWeight = Double.parseDouble(edtstarting.getText().toString());
                    double goalweight = Double.parseDouble(edtgoal.getText().toString());
                    // The goal date is rewritten only when the new goal differs from the one
                    // loaded. Both sides go through Calc_Formula.format first, so differences
                    // hidden by that formatting do not count as a change.
                    if (Float.parseFloat(Calc_Formula.format(start_goal_weight)) != Float.parseFloat(Calc_Formula.format(goalweight))) {
                        String date = Constants.getFormattedDate(System.currentTimeMillis(), Constants.DATE_TIME_FORMAT);
                        AppPref.setGoalDate(goalcontext, date);
                    }
                    // Both units are always stored. The entered numbers go to the active unit and
                    // converted copies go to the other unit, so reading in either unit later gives
                    // matching values. Each double is narrowed to float through its string form
                    // before saving.
                    if (AppPref.isKglb(goalcontext)) {
                        AppPref.setstartingWeightInKg(goalcontext, Float.parseFloat(String.valueOf(startingWeight)));
                        AppPref.setGoalWeightInKg(goalcontext, Float.parseFloat(String.valueOf(goalweight)));
                        AppPref.setstartingWeightInLb(goalcontext, Float.parseFloat(String.valueOf(Calc_Formula.convertKgToLb(startingWeight))));
                        AppPref.setGoalWeightInLb(goalcontext, Float.parseFloat(String.valueOf(Calc_Formula.convertKgToLb(goalweight))));
                    } else {
                        AppPref.setstartingWeightInLb(goalcontext, Float.parseFloat(String.valueOf(startingWeight)));
                        AppPref.setGoalWeightInLb(goalcontext, Float.parseFloat(String.valueOf(goalweight)));
                        AppPref.setstartingWeightInKg(goalcontext, Float.parseFloat(String.valueOf(Calc_Formula.convertLbToKg(startingWeight))));
                        AppPref.setGoalWeightInKg(goalcontext, Float.parseFloat(String.valueOf(Calc_Formula.convertLbToKg(goalweight))));
                    }
                    // Leaves through the overridden onBackPressed, so a successful save also
                    // triggers the back-press ad hook.
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the ad hook.
        super.onBackPressed();
        Ad_Constants.BackPressedAd();
    }
}
