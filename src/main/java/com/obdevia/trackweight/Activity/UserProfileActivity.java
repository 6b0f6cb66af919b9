/*
 * Collects a first profile (sex, unit system, birthdate, weight and height) and turns it into
 * stored preferences plus one history row. The sex and unit controls write their flags to both
 * AppPref and PrefFile_calculation, then setBtnBack redraws the toggles from AppPref, so the
 * stored flags decide which toggle looks selected. Saving checks the fields for the chosen unit
 * and stores weight and height in both unit systems. It then derives a goal weight from the ideal
 * BMI limits, computes age and body fat, and inserts a history row. A dialog that cannot be
 * dismissed then either closes the screen or opens SetGoalActivity.
 */
package com.obdevia.trackweight.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.DatePickerDialogListener;
import com.obdevia.trackweight.Utils.PrefFile_calculation;

import java.util.Calendar;
import java.util.UUID;

/**
 * Every control with a listener routes its clicks to the single onClick below, which compares the
 * clicked view against the stored field references.
 */
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView female, male;
    Button saveprofile, kg, lb;
    TextView birthdate, weightText, heightText, height_inch_Text;
    EditText weight, height, height_inch;
    DatabaseHelper db;
    Context context;
    RelativeLayout relDatePicker;
    RelativeLayout adview;
    /**
     * Unit label with a leading space, set only during save and appended to the goal weight shown
     * in the dialog.
     */
    String strSuffixKgLb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;
        db = new DatabaseHelper(context);

        female = findViewById(R.id.femaleimg);
        female.setOnClickListener(this);

        male = findViewById(R.id.maleimg);
        male.setOnClickListener(this);

        saveprofile = findViewById(R.id.saveProfileButton);
        saveprofile.setOnClickListener(this);

        birthdate = findViewById(R.id.date_textView);
        birthdate.setOnClickListener(this);

        relDatePicker = findViewById(R.id.relDatePicker);
        relDatePicker.setOnClickListener(this);

        weight = findViewById(R.id.weightEditText);
        height = findViewById(R.id.heightEditText);
        height_inch = findViewById(R.id.height_inch_EditText);

        weightText = findViewById(R.id.weightText);
        heightText = findViewById(R.id.heightText);
        height_inch_Text = findViewById(R.id.height_inch_Text);

        kg = findViewById(R.id.measureSystemButton_metric);
        kg.setOnClickListener(this);

        lb = findViewById(R.id.measureSystemButton_imperial);
        lb.setOnClickListener(this);



        // The birthdate text comes from the stored preference rather than from saved state, so it
        // reflects the last date picked even after the activity is recreated.
        String selectedDate = Constants.getFormattedDate(AppPref.getBirthdate(context),
                Constants.DATE_FORMAT_DATE);
        birthdate.setText(selectedDate);

        // Draws the sex and unit toggles from the stored flags so they match preferences before
        // the user taps anything.
        setBtnBack();
    }


    /**
     * Builds a new random UUID string on each call and keeps no state.
     */
    public static String getUniqueId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void onClick(View view) {

        // These are separate if blocks rather than else-if, but a view can equal at most one
        // field, so only one branch runs per click.
        if (view == male) {


            AppPref.setMale(this, true);
            PrefFile_calculation.setMale_calculation(this, true);
            setBtnBack();

        }

        if (view == female) {


            AppPref.setMale(this, false);
            PrefFile_calculation.setMale_calculation(this, false);
            setBtnBack();

        }

        // Metric height is entered as whole centimetres, so the separate inches field and its
        // label are hidden.
        if (view == kg) {

            weightText.setText(context.getResources().getString(R.string.Kg));
            heightText.setText("cm");
            height_inch.setVisibility(View.GONE);
            height_inch_Text.setVisibility(View.GONE);

            AppPref.setKglb(this, true);
            PrefFile_calculation.setKglb_calculation(this, true);
            setBtnBack();
        }

        // Imperial height is split into a feet field and an inches field, so both are shown again.
        if (view == lb) {

            weightText.setText(context.getResources().getString(R.string.lb));
            heightText.setText("ft");
            height_inch_Text.setVisibility(View.VISIBLE);
            height_inch.setVisibility(View.VISIBLE);

            AppPref.setKglb(this, false);
            PrefFile_calculation.setKglb_calculation(this, false);
            setBtnBack();
        }


        // Both the date row and the date text open the picker, which starts from the stored
        // birthdate.
        if (view == relDatePicker || view == birthdate) {
            Constants.showDatePickerDialog(this, AppPref.getBirthdate(context),
                    System.currentTimeMillis(),
                    false, new DatePickerDialogListener() {
                        @Override
                        public void onDateChanged(long timeMillis) {
                            String dob = Constants.getFormattedDate(timeMillis, Constants.DATE_FORMAT_DATE);

                            // The birthdate is stored as soon as it is picked, before save; the
                            // age computed on save reads this preference, not the displayed text.
                            AppPref.setBirthdate(context, timeMillis);
                            // display the formatted date
                            birthdate.setText(Constants
                                    .getFormattedDate(timeMillis, Constants.DATE_FORMAT_DATE));

                        }
                    });
        }

        if (view == saveprofile) {

            // The chart reload flag is set before validation, so it stays true even when save
            // returns early on bad input.
            EditUserProfileActivity.shouldChartReload = true;

            Boolean KgLb = AppPref.isKglb(UserProfileActivity.this);

            if (KgLb) {
                if (weight.getText().toString().isEmpty() || height.getText().toString().isEmpty()
                        || birthdate.getText().toString().isEmpty()) {
                    Toast.makeText(UserProfileActivity.this, "Weight & Height should not empty", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {
                // In imperial mode the inches field is required too, because it is parsed later to
                // build the total height.
                if (weight.getText().toString().isEmpty() || height.getText().toString().isEmpty()
                        || height_inch.getText().toString().isEmpty() || birthdate.getText().toString().isEmpty()) {
                    Toast.makeText(UserProfileActivity.this, "Weight & Height should not empty", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            if (KgLb) {
                if (Float.parseFloat(weight.getText().toString()) <= 0 || Float.parseFloat(height.getText().toString()) <= 0) {
                    Toast.makeText(UserProfileActivity.this, "Weight & Height should greater than zero", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {
                // Weight and feet must be positive, but inches may be zero, so a height such as 6
                // ft 0 in is accepted.
                if (Float.parseFloat(weight.getText().toString()) <= 0 || Float.parseFloat(height.getText().toString()) <= 0
                        || Float.parseFloat(height_inch.getText().toString()) < 0) {
                    Toast.makeText(UserProfileActivity.this, "Weight & Height should greater than zero", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // On a first profile the starting weight is the same entered value as the current
            // weight.
            double Weight = Float.parseFloat(weight.getText().toString());
            double StartingWeight = Float.parseFloat(weight.getText().toString());

            // Height must be a whole number: centimetres in metric, feet in imperial.
            int Height = Integer.parseInt(height.getText().toString());
            double BMI;
            double IdealWeight;

            // PrefFile_calculation receives the raw entered weight and height in whichever unit
            // was chosen; the double goes back to float through its string form.
            PrefFile_calculation.setWeight_calculation(UserProfileActivity.this, Float.parseFloat(String.valueOf(Weight)));
            PrefFile_calculation.setheight_calculation(UserProfileActivity.this, Height);
            // Metric branch: stores kg and cm and builds the normal-weight band from the two ideal
            // BMI limits at the height in metres. The goal comes from that band, and every value
            // is then mirrored into lb and inches.
            if (KgLb) {
                strSuffixKgLb = " " + context.getResources().getString(R.string.Kg);

                AppPref.setWeightInKg(UserProfileActivity.this, Float.parseFloat(String.valueOf(Weight)));
                AppPref.setstartingWeightInKg(UserProfileActivity.this, Float.parseFloat(String.valueOf(StartingWeight)));
                AppPref.setheightInCm(UserProfileActivity.this, Height);

                // lower limit of bmi index category
                double lowerLimitOfNormalBMI = Calc_Formula.LOWER_IDEAL_BMI;
                // upper limit of bmi index category
                double upperLimitOfNormalBMI = Calc_Formula.UPPER_IDEAL_BMI;

                // lowerlimit of normal weight
                double lowerLimitOfNormalWeight = Calc_Formula.getWeightFromBMIinKg(lowerLimitOfNormalBMI,
                        Calc_Formula.convertCmtoMeter(Height));
                // upperlimit of normal weight
                double upperLimitOfNormalWeight = Calc_Formula.getWeightFromBMIinKg(upperLimitOfNormalBMI,
                        Calc_Formula.convertCmtoMeter(Height));
                // calculation of bmi index based on weight in kg
                BMI = Calc_Formula.BmiCalculation_KG(Weight,
                        Calc_Formula.convertCmtoMeter(Height));

                // calculation of ideal weight in kg
                IdealWeight = Calc_Formula.getIdealWeight(lowerLimitOfNormalWeight,
                        upperLimitOfNormalWeight);

                AppPref.setGoalWeightInKg(context, Float.parseFloat(String.valueOf(IdealWeight)));

                AppPref.setWeightInLb(UserProfileActivity.this, Float.parseFloat(String.valueOf(Calc_Formula.convertKgToLb(Weight))));
                AppPref.setstartingWeightInLb(UserProfileActivity.this, Float.parseFloat(String.valueOf(Calc_Formula.convertKgToLb(StartingWeight))));
                // Math.round returns a long here that is cast to int; for example 170 cm converts
                // to about 66.9 inches and is stored as 67.
                AppPref.setheightInInch(UserProfileActivity.this, (int) Math.round(Calc_Formula.convertCmToInch(Height)));

                AppPref.setGoalWeightInLb(context, Float.parseFloat(String.valueOf(Calc_Formula.convertKgToLb(IdealWeight))));

            } else {

                // Imperial branch: works from total inches, computes the band and goal in lb, then
                // mirrors the values into kg and cm.
                strSuffixKgLb = " " + context.getResources().getString(R.string.lb);

                // height in feet converted to inches, plus the extra inches
                int heightInInch = Integer.parseInt(height_inch.getText().toString()) + (int) Calc_Formula.convertFootToInch(Height);

                AppPref.setWeightInLb(UserProfileActivity.this, Float.parseFloat(String.valueOf(Weight)));
                AppPref.setstartingWeightInLb(UserProfileActivity.this, Float.parseFloat(String.valueOf(StartingWeight)));
                AppPref.setheightInInch(UserProfileActivity.this, heightInInch);

                // lower limit of bmi index category
                double lowerLimitOfNormalBMI = Calc_Formula.LOWER_IDEAL_BMI;
                // upper limit of bmi index category
                double upperLimitOfNormalBMI = Calc_Formula.UPPER_IDEAL_BMI;

                // lowerlimit of normal weight
                double lowerLimitOfNormalWeight = Calc_Formula.getWeightFromBMIinLb(lowerLimitOfNormalBMI,
                        heightInInch);
                // upperlimit of normal weight
                double upperLimitOfNormalWeight = Calc_Formula.getWeightFromBMIinLb(upperLimitOfNormalBMI,
                        heightInInch);
                // calculation of bmi index based on weight in lb
                BMI = Calc_Formula.BmiCalculation_LB(Weight,heightInInch);

                // calculation of ideal weight in lb
                IdealWeight = Calc_Formula.getIdealWeight(lowerLimitOfNormalWeight,
                        upperLimitOfNormalWeight);

                AppPref.setGoalWeightInLb(context, Float.parseFloat(String.valueOf(IdealWeight)));

                AppPref.setWeightInKg(UserProfileActivity.this, Float.parseFloat(String.valueOf(Calc_Formula.convertLbToKg(Weight))));
                AppPref.setstartingWeightInKg(UserProfileActivity.this, Float.parseFloat(String.valueOf(Calc_Formula.convertLbToKg(StartingWeight))));
                // The total inches go back to centimetres and are rounded to a whole number, so 67
                // inches is stored as about 170 cm.
                AppPref.setheightInCm(UserProfileActivity.this, (int) Math.round(Calc_Formula.convertInchToCm(heightInInch)));

                AppPref.setGoalWeightInKg(context, Float.parseFloat(String.valueOf(Calc_Formula.convertLbToKg(IdealWeight))));


                // The separate inches part is kept in PrefFile_calculation only in imperial mode;
                // the metric branch leaves it untouched.
                PrefFile_calculation.setheight_inch_calculation(UserProfileActivity.this, Integer.parseInt(height_inch.getText().toString()));
            }

            // The current timestamp serves as both the goal date and the date stored with the
            // history row below.
            String goalDate = Constants.getFormattedDate(System.currentTimeMillis(), Constants.DATE_TIME_FORMAT);
            AppPref.setGoalDate(context, goalDate);


            Calendar dob = Calendar.getInstance();
            dob.setTimeInMillis(AppPref.getBirthdate(context));

            Calendar today = Calendar.getInstance();

            // Age counts whole months and ignores the day of the month. Born in month 9 of year Y,
            // today in month 3 of Y+30: 30*12 + 3 - 9 = 354 months, so age 29. Born and checked in
            // the same month 34 years later gives 408 months, so age 34, even before the
            // birthday's day. Zero-based Calendar months cancel out in the difference.
            int months = ((today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)) * 12) + today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
            int Age = months / 12;
            AppPref.setAge(context,Age);
            PrefFile_calculation.setAge_calculation(context,Age);

            // The sex flag is passed as 1 for male and 0 for female, read back from AppPref.
            double BodyFat= Calc_Formula.getBfpFromAgeGender(BMI,Age,(AppPref.isMale(context)) ? 1 : 0);

            // Both weights are read back from the preferences just written, so the row holds kg
            // and lb whatever unit was entered; BMI and body fat are rounded to one decimal place.
            db.insertData_history(goalDate, AppPref.getWeightInKg(context),
                    AppPref.getWeightInLb(context),Calc_Formula.round(BMI,1),Calc_Formula.round(BodyFat,1),"");

            Log.i("inserdata", "onClick: "+goalDate+"  // "+Age+" // "+BMI+"  // "+BodyFat);

            // The first-launch flag is cleared before the dialog appears, and the dialog cannot be
            // cancelled by touch or back, so the user must pick one of its two buttons.
            AppPref.setFirstLaunch(UserProfileActivity.this, false);
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.goal_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtgoalweight = dialog.findViewById(R.id.txtgoalweight);

            // IdealWeight is in the unit that was entered, which matches the suffix set in the
            // same branch.
            txtgoalweight.setText(Calc_Formula.format(IdealWeight)+strSuffixKgLb);

            Button ok = dialog.findViewById(R.id.buttonok);
            Button goal = dialog.findViewById(R.id.buttongoal);

            // OK simply closes this screen, returning to whatever started it.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    dialog.dismiss();
                }
            });
            // The goal button sets MainActivity.isFirstAd, opens SetGoalActivity and closes this
            // screen, so returning from the goal screen does not land back on the profile form.
            goal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MainActivity.isFirstAd = true;
                    Intent intent = new Intent(getApplicationContext(), SetGoalActivity.class);
                    startActivity(intent);
                    finish();

                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Recomputes every toggle from AppPref on each call instead of tracking the selection locally.
     * The selected unit button gets the gradient background and white text, the other gets
     * maleback and dark blue; the male and female images swap between their selected and
     * unselected drawables.
     */
    private void setBtnBack() {

        male.setImageDrawable(AppPref.isMale(this) ?
                getResources().getDrawable(R.drawable.male)
                : getResources().getDrawable(R.drawable.maleunselected));

        female.setImageDrawable(!AppPref.isMale(this) ?
                getResources().getDrawable(R.drawable.female3)
                : getResources().getDrawable(R.drawable.female4));

        kg.setBackground(AppPref.isKglb(this) ?
                getResources().getDrawable(R.drawable.gradiante_gotit)
                : getResources().getDrawable(R.drawable.maleback));

        kg.setTextColor(AppPref.isKglb(this) ?
                getResources().getColor(R.color.white)
                : getResources().getColor(R.color.darkblue));


        lb.setTextColor(!AppPref.isKglb(this) ?
                getResources().getColor(R.color.white)
                : getResources().getColor(R.color.darkblue));

        lb.setBackground(!AppPref.isKglb(this) ?
                getResources().getDrawable(R.drawable.gradiante_gotit)
                : getResources().getDrawable(R.drawable.maleback));

    }

    /**
     * The empty body swallows the back key, so the screen is left only through the save dialog's
     * buttons, which call finish.
     */
    @Override
    public void onBackPressed() {
    }
}
