/*
 * Screen for adding a new weight record or editing an existing one. onCreate picks the mode from
 * the "userdata" intent extra, fills the form and wires every button. Body fat can be typed in, or
 * filled by one of two calculators: getbmi_bfp uses BMI, age and gender, and a dialog uses neck,
 * waist and hip measurements. Saving converts the typed weight into both kg and lb, computes BMI,
 * then either updates the edited row or inserts a new one. After an insert it compares the entry
 * with the goal and the previous latest record to choose a goal-reached dialog, a progress dialog
 * or a plain return. currDateTime is shared by the date picker and the save handler.
 */
package com.obdevia.trackweight.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.DatePickerDialogListener;

/**
 * Implements View.OnClickListener only for the date icon and date text; every other control gets
 * its own anonymous listener in onCreate.
 */
public class WeightEntryActivity extends AppCompatActivity implements View.OnClickListener {

    Context editcontext;
    DatabaseHelper db;
    Button edit;
    EditText weight_editText, fat_editText, comment_editText;
    ImageView dateSelector_Button, calcFatProfile_Button, calcFatFromBMI_Button;
    TextView date_textView, weight;
    /**
     * weight_history is the record being edited and is null when creating. wh_latest_data is read
     * from the database in onCreate, before anything is saved here, so after an insert it still
     * holds the previous entry, which serves as the progress baseline.
     */
    Weight_History weight_history, wh_latest_data;
    int pos;
    /**
     * Timestamp text in Constants.DATE_TIME_FORMAT; this is what gets saved, and the date picker
     * callback replaces it.
     */
    String currDateTime;
    /**
     * Written only by getbmi_bfp; saving reads body fat from fat_editText instead, so a value
     * typed or edited by hand wins.
     */
    double body_fat_percentage;
    RelativeLayout adview;
    /**
     * Unit suffix with a leading space, appended directly to numbers in labels and dialog texts.
     */
    String kglb;
    Toolbar toolbar;
    String type;
    double database_bmi;
    String database_date;
    double database_bfp;
    double databse_weight;

    /**
     * Set to true once a save passes validation, so onBackPressed shows the back-press ad only
     * after a save.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_create);

        editcontext = WeightEntryActivity.this;
        adview = findViewById(R.id.adView);
        Ad_Constants.loadBannerAd(editcontext, adview);
        db = new DatabaseHelper(editcontext);

        toolbar = findViewById(R.id.toolbar);
        edit = findViewById(R.id.save);
        weight_editText = findViewById(R.id.weight_editText);
        fat_editText = findViewById(R.id.fat_editText);
        comment_editText = findViewById(R.id.comment_editText);
        date_textView = findViewById(R.id.date_textView);
        weight = findViewById(R.id.weightTextedit);
        calcFatFromBMI_Button = findViewById(R.id.calcFatFromBMI_Button);
        calcFatProfile_Button = findViewById(R.id.calcFatProfile_Button);
        dateSelector_Button = findViewById(R.id.dateSelector_Button);

        // Fetched once, before any insert from this screen, so it is the baseline for the "weight
        // lost" comparison on save.
        wh_latest_data = db.getLatestData();

        // AppPref.isKglb returning true means kilograms; false means pounds. The same test picks
        // the unit throughout this class.
        if (!AppPref.isKglb(editcontext)) {
            kglb = " " + editcontext.getResources().getString(R.string.lb);
        } else {
            kglb = " " + editcontext.getResources().getString(R.string.Kg);
        }
        weight.setText(kglb);

        // A non-null "userdata" parcelable means edit mode; "position" defaults to 0 when absent.
        weight_history = getIntent().getParcelableExtra("userdata");
        pos = getIntent().getIntExtra("position", 0);

        // Edit mode keeps the record's own timestamp unless the user picks another date.
        if (weight_history != null) {
            currDateTime = weight_history.getWh_datetime();
            date_textView.setText(Constants.DateDisplay(weight_history.getWh_datetime()));

            if (!AppPref.isKglb(editcontext)) {
                // The pound value goes through Calc_Formula.round before formatting, while the
                // kilogram value is formatted as stored.
                weight_editText.setText(Calc_Formula.format(Calc_Formula.round(weight_history.getWeight_lb(), 1)));
            } else {
                weight_editText.setText(Calc_Formula.format(weight_history.getWeight_kg()));
            }
            fat_editText.setText(Calc_Formula.format(Calc_Formula.round(weight_history.getBfp(), 1)));
            comment_editText.setText(String.valueOf(weight_history.getComment()));
        } else {
            // Create mode starts from the current time, formatted the same way saved timestamps
            // are.
            currDateTime = Constants.getFormattedDate(System.currentTimeMillis(), Constants.DATE_TIME_FORMAT);
            date_textView.setText(Constants.DateDisplay(currDateTime));
        }

        dateSelector_Button.setOnClickListener(this);
        date_textView.setOnClickListener(this);

        // The BMI-based estimate needs only the weight; height, age and gender come from AppPref
        // inside getbmi_bfp.
        calcFatFromBMI_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weight_editText.getText().toString().isEmpty()) {
                    Toast.makeText(editcontext, "Enter weight", Toast.LENGTH_LONG).show();
                } else {
                    getbmi_bfp();
                }
            }
        });



        // A new dialog is built on every click, so its fields always start empty except for the
        // male hip value set below.
        calcFatProfile_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(editcontext);
                dialog.setContentView(R.layout.dialog_fat_calc);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final EditText neckEditText = dialog.findViewById(R.id.neckEditText);
                final EditText waistEditText = dialog.findViewById(R.id.waistEditText);
                final EditText hipEditText = dialog.findViewById(R.id.hipEditText);

                TextView txtheight_cm = dialog.findViewById(R.id.height_cm);
                TextView txtwaist_cm = dialog.findViewById(R.id.heightwaist_cm);
                final TextView txthip_cm = dialog.findViewById(R.id.heighthip_cm);
                final TextView txthip = dialog.findViewById(R.id.txthip);

                // Women need a hip measurement. For men the hip row is hidden and set to "0", so
                // the later Double.parseDouble on the hip field still gets a number to pass to the
                // formula.
                if (!AppPref.isMale(editcontext)) {
                    hipEditText.setVisibility(View.VISIBLE);
                    txthip_cm.setVisibility(View.VISIBLE);
                    txthip.setVisibility(View.VISIBLE);
                    if (!AppPref.isKglb(editcontext)) {
                        txthip_cm.setText("in");
                    } else {
                        txthip_cm.setText("cm");
                    }
                } else {
                    hipEditText.setVisibility(View.GONE);
                    txthip_cm.setVisibility(View.GONE);
                    txthip.setVisibility(View.GONE);
                    hipEditText.setText("0");
                }
                // The unit labels only follow the preference. The values are passed as typed,
                // together with the isKglb flag, so getBfpFromNeckWaist has to interpret them in
                // that unit.
                if (!AppPref.isKglb(editcontext)) {
                    txtheight_cm.setText("in");
                    txtwaist_cm.setText("in");
                } else {
                    txtheight_cm.setText("cm");
                    txtwaist_cm.setText("cm");
                }

                Button calculate = dialog.findViewById(R.id.btncalculate);
                Button cancel = dialog.findViewById(R.id.btncncel);
                calculate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The empty checks come before the zero checks so Double.parseDouble is
                        // never handed an empty string. Each pair of checks covers the fields that
                        // gender uses.
                        if (AppPref.isMale(editcontext) && (neckEditText.getText().toString().isEmpty() || waistEditText.getText().toString().isEmpty())) {
                            Toast.makeText(editcontext, "Value should not empty", Toast.LENGTH_LONG).show();
                        } else if (!AppPref.isMale(editcontext) && (neckEditText.getText().toString().isEmpty() || waistEditText.getText().toString().isEmpty() ||  hipEditText.getText().toString().isEmpty())) {
                            Toast.makeText(editcontext, "Value should not empty", Toast.LENGTH_LONG).show();
                        } else if (AppPref.isMale(editcontext) && (Double.parseDouble(neckEditText.getText().toString()) == 0 || Double.parseDouble(waistEditText.getText().toString()) == 0)) {
                            Toast.makeText(editcontext, "Value should not zero", Toast.LENGTH_LONG).show();
                        } else if (!AppPref.isMale(editcontext) && (Double.parseDouble(neckEditText.getText().toString()) == 0 || Double.parseDouble(waistEditText.getText().toString()) == 0||  Double.parseDouble(hipEditText.getText().toString()) == 0)) {
                            Toast.makeText(editcontext, "Value should not zero", Toast.LENGTH_LONG).show();
                        } else {
                            // Height is always passed in centimetres from AppPref, whatever unit
                            // is selected for the measurements.
                            double body_fat = Calc_Formula.getBfpFromNeckWaist(AppPref.isKglb(editcontext), AppPref.isMale(editcontext), Double.parseDouble(neckEditText.getText().toString()), Double.parseDouble(waistEditText.getText().toString()), Double.parseDouble(hipEditText.getText().toString()), AppPref.getheightInCm(editcontext));
                                fat_editText.setText(Calc_Formula.format(body_fat));
                            dialog.dismiss();
                        }

                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

        edit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {


                // Both weight and fat must be filled; the comment may stay empty.
                if (weight_editText.getText().toString().isEmpty() || fat_editText.getText().toString().isEmpty()) {
                    Toast.makeText(editcontext, "Please enter weight & fat", Toast.LENGTH_LONG).show();
                } else {
                    // After validation the save counts toward ads, enables the back-press ad and
                    // sets EditUserProfileActivity.shouldChartReload so that screen redraws its
                    // chart.
                    flag = true;
                    Ad_Constants.adcount++;
                    EditUserProfileActivity.shouldChartReload = true;
                    double bmi;
                    double weight, weightlb;
                    // The typed number is read in the active unit and the other unit is derived
                    // from it. For example, 70 in kg mode gives weight 70, weightlb from
                    // convertKgToLb(70), and BMI from 70 with the cm height converted to metres.
                    if (AppPref.isKglb(editcontext)) {
                        weight = Float.parseFloat(weight_editText.getText().toString());
                        bmi = Calc_Formula.BmiCalculation_KG(weight, Calc_Formula.convertCmtoMeter(AppPref.getheightInCm(editcontext)));
                        weightlb = Calc_Formula.convertKgToLb(weight);
                    } else {
                        weightlb = Float.parseFloat(weight_editText.getText().toString());
                        bmi = Calc_Formula.BmiCalculation_LB(weightlb, AppPref.getheightInInch(editcontext));
                        weight = Calc_Formula.convertLbToKg(weightlb);
                    }

                    // Edit mode updates the row by its id and returns at once, with no goal or
                    // progress dialogs.
                    if (weight_history != null) {

                        // Both weights and the BMI are rounded before storage, while the fat value
                        // is stored exactly as parsed from the field.
                        db.updatedata(weight_history.getWh_id(), currDateTime, Calc_Formula.round(weight, 1), Calc_Formula.round(weightlb, 1), Calc_Formula.round(bmi, 1), Double.parseDouble(fat_editText.getText().toString()), comment_editText.getText().toString());
                        onBackPressed();
                    } else {

                        if (!AppPref.isKglb(editcontext)) {
                            kglb = " " + editcontext.getResources().getString(R.string.lb);
                        } else {
                            kglb = " " + editcontext.getResources().getString(R.string.Kg);
                        }



                        db.insertData_history(currDateTime, Calc_Formula.round(weight, 1), Calc_Formula.round(weightlb, 1), Calc_Formula.round(bmi, 1), Double.parseDouble(fat_editText.getText().toString()), comment_editText.getText().toString());


                        double startingWeight;

                        // Starting and goal weights in the active unit set the direction: start
                        // above goal means the user is losing weight, otherwise gaining.
                        if (AppPref.isKglb(editcontext))
                            startingWeight = AppPref.getstartingWeightInKg(editcontext);
                        else
                            startingWeight = AppPref.getstartingWeightInLb(editcontext);

                        double goalWeight;

                        if (AppPref.isKglb(editcontext)) {
                            goalWeight = AppPref.getGoalWeightInKg(editcontext);
                            goalWeight = Calc_Formula.round(goalWeight, 1);
                        } else {
                            goalWeight = AppPref.getGoalWeightInLb(editcontext);
                            goalWeight = Calc_Formula.round(goalWeight, 1);

                        }

                        // Distance still to the goal, signed so that zero or below means reached.
                        // For example, start 80, goal 70, new 69.5 in loss direction gives 69.5 -
                        // 70 = -0.5.
                        double weightLeft;
                        if (startingWeight > goalWeight)
                            weightLeft = Calc_Formula.round(weight, 1) - Calc_Formula.round(AppPref.getGoalWeightInKg(editcontext), 1);
                        else
                            weightLeft = Calc_Formula.round(AppPref.getGoalWeightInKg(editcontext), 1) - Calc_Formula.round(weight, 1);

                        double weightLeftlb;
                        if (startingWeight > goalWeight)
                            weightLeftlb = Calc_Formula.round(weightlb, 1) - Calc_Formula.round(AppPref.getGoalWeightInLb(editcontext), 1);
                        else
                            weightLeftlb = Calc_Formula.round(AppPref.getGoalWeightInLb(editcontext), 1) - Calc_Formula.round(weightlb, 1);

                        // Change from the previous latest record, signed so that a negative value
                        // is progress toward the goal. For example, loss direction, previous 75,
                        // new 74.2 gives -0.8.
                        double weightLost;
                        if (startingWeight > goalWeight)
                            weightLost = Calc_Formula.round(weight, 1) - Calc_Formula.round(wh_latest_data.getWeight_kg(), 1);
                        else
                            weightLost = Calc_Formula.round(wh_latest_data.getWeight_kg(), 1) - Calc_Formula.round(weight, 1);

                        double weightLostlb;
                        if (startingWeight > goalWeight)
                            weightLostlb = Calc_Formula.round(weightlb, 1) - Calc_Formula.round(wh_latest_data.getWeight_lb(), 1);
                        else
                            weightLostlb = Calc_Formula.round(wh_latest_data.getWeight_lb(), 1) - Calc_Formula.round(weightlb, 1);


                        // Only the variant in the active unit is tested. The goal check comes
                        // first, so an entry that both reaches the goal and improves on the last
                        // record shows only the goal dialog.
                        if ((AppPref.isKglb(editcontext) && weightLeft <= 0) || (!AppPref.isKglb(editcontext) && weightLeftlb <= 0)) {


                            final Dialog dialog = new Dialog(editcontext);
                            dialog.setContentView(R.layout.dialog_goal_reached);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            TextView txtResume = dialog.findViewById(R.id.goalReachedResume);
                            //get days to reach goal
                            int daysToReachGoal = Constants.getDate(currDateTime, AppPref.getGoalDate(editcontext));
                            Log.d("date++++", "" + daysToReachGoal);
                            // The summary shows the size of the whole planned change, |start −
                            // goal|, followed by the day count.
                            txtResume.setText(Calc_Formula.format(Calc_Formula.round(Math.abs(startingWeight - goalWeight), 1)) + kglb + " " + "in " + daysToReachGoal + " Days");
                            Button btnOk = dialog.findViewById(R.id.buttonok);
                            Button btnSetNewGoal = dialog.findViewById(R.id.buttongoal);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent();
                                    // Result code 101 tells the calling activity a dialog was
                                    // acknowledged after a new entry.
                                    setResult(101, intent);
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            });
                            btnSetNewGoal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens goal setup and finishes this screen instead of
                                    // returning through onBackPressed, so the flag-based ad is not
                                    // triggered here.
                                    Intent intent = new Intent(editcontext, SetGoalActivity.class);
                                    startActivity(intent);
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                            // These run before the dialog is shown, so they apply whichever button
                            // is pressed. This entry becomes the new starting weight in both units
                            // and both goals become 0. The rounded value passes through a String
                            // to reach a float.
                            AppPref.setstartingWeightInKg(editcontext, Float.parseFloat(String.valueOf(Calc_Formula.round(weight, 1))));// Starting weight
                            AppPref.setstartingWeightInLb(editcontext, Float.parseFloat(String.valueOf(Calc_Formula.round(weightlb, 1))));// Starting weight
                            AppPref.setGoalWeightInKg(editcontext, 0);
                            AppPref.setGoalWeightInLb(editcontext, 0);


                            dialog.show();
                        } else if ((AppPref.isKglb(editcontext) && weightLost < 0) || (!AppPref.isKglb(editcontext) && weightLostlb < 0)) {

                                final Dialog dialog = new Dialog(editcontext);
                                dialog.setContentView(R.layout.dialog_weight_loss);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                TextView txtResume = dialog.findViewById(R.id.weightLossResume);
                                TextView txtLoss = dialog.findViewById(R.id.weightLossLeft);
                                Button btnOk = dialog.findViewById(R.id.buttonokexe);
                                // These differences are taken unrounded; Math.abs and rounding
                                // happen only when the text is built.
                                double weightLost1;
                                if (AppPref.isKglb(editcontext))

                                    weightLost1 = weight - wh_latest_data.getWeight_kg();
                                else
                                    weightLost1 = weightlb - wh_latest_data.getWeight_lb();
                                // Remaining amount to the goal, shown as an absolute value with
                                // the unit and "left".
                                double leftTolose;
                                if (AppPref.isKglb(editcontext))
                                    leftTolose = weight - AppPref.getGoalWeightInKg(editcontext);
                                else
                                    leftTolose = weightlb - AppPref.getGoalWeightInLb(editcontext);

                                txtResume.setText(editcontext.getResources().getString(R.string.dialog_weight_changed_progress) + " " + Calc_Formula.format(Calc_Formula.round(Math.abs(weightLost1), 1)) + kglb);
                                txtLoss.setText(Calc_Formula.format(Calc_Formula.round(Math.abs(leftTolose), 1)) + kglb + " left");
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        setResult(101, intent);

                                        dialog.dismiss();
                                        onBackPressed();
                                    }
                                });

                                dialog.show();
                            } else {
                            // Not at the goal and no progress since the last record: return
                            // without a dialog.
                            onBackPressed();
                        }
                    }

                    // Diagnostic log. body_fat_percentage is only filled if the BMI calculator was
                    // used on this screen.
                    Log.i("inserdata edit", "onClick: " + currDateTime + "  // " + AppPref.getAge(editcontext) + " // " + bmi + "  // " + body_fat_percentage);

                }
            }

        });
        // The toolbar back arrow goes through onBackPressed, so it follows the same ad rule as the
        // system back button.
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Precondition: weight_editText is non-empty; the BMI button checks this before calling. The
     * weight is read in the active unit and BMI uses the matching formula, cm height converted to
     * metres for kg or inch height for lb. Age and a 1/0 gender code then give body fat, which is
     * stored in body_fat_percentage and shown in the fat field.
     */
    public void getbmi_bfp()
    {
        double bmi;
        double weight;

        weight = Float.parseFloat(weight_editText.getText().toString());

        if (AppPref.isKglb(editcontext)) {
            bmi = Calc_Formula.BmiCalculation_KG(weight, Calc_Formula.convertCmtoMeter(AppPref.getheightInCm(editcontext)));
        } else {
            bmi = Calc_Formula.BmiCalculation_LB(weight, AppPref.getheightInInch(editcontext));
        }

        // gender flag: 1 for male, 0 for female
        int gender;
        if (AppPref.isMale(editcontext))
        {
            gender = 1;

        }
        else
        {
            gender = 0;
        }
        body_fat_percentage = Calc_Formula.getBfpFromAgeGender(bmi, AppPref.getAge(editcontext), gender);

        fat_editText.setText(Calc_Formula.format(Calc_Formula.round(body_fat_percentage,1)));
       }
    /**
     * Navigates back first, then shows the back-press ad only if a save happened on this screen.
     */
    @Override
    public void onBackPressed () {
        super.onBackPressed();
        if(flag)
            Ad_Constants.BackPressedAd();
    }

    /**
     * Opens the date picker seeded with the shown date, parsed with Constants.showFullDatePattern,
     * and also passes the current time. A picked date is reformatted into currDateTime so the next
     * save stores it, and the label is refreshed from that same string.
     */
    @Override
    public void onClick(View view) {
        if (view == dateSelector_Button || view == date_textView) {
            Constants.showDatePickerDialog(editcontext, Constants.getDateinMillis(date_textView.getText().toString(), Constants.showFullDatePattern), System.currentTimeMillis(), false, new DatePickerDialogListener() {
                @Override
                public void onDateChanged(long dateTime) {

                    currDateTime = Constants.getFormattedDate(dateTime, Constants.DATE_TIME_FORMAT);
                    date_textView.setText(Constants.DateDisplay(currDateTime));

                }
            });
        }
    }


}
