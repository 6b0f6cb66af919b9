/*
 * Shows the home weight-tracking screen: a line chart of logged weights over a chosen period,
 * progress toward the goal weight, and BMI, body-fat and daily-calorie cards that each open a
 * detail dialog. onCreateView binds the views, derives the healthy weight range from the stored
 * height and fills every figure from the latest database record. onResume repeats that refresh
 * each time the screen comes back. LoadChart queries DatabaseHelper for the period held in
 * show_chart_for, passes the points to setData and rebuilds four reference lines; selectshowlines
 * decides which lines are shown and how far the Y axis stretches. The range radio group and the
 * popup menu only change those two fields and call LoadChart again, and weights follow
 * AppPref.isKglb throughout except BMR, which always takes kg and cm.
 */
package com.obdevia.trackweight.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.obdevia.trackweight.Activity.EditUserProfileActivity;
import com.obdevia.trackweight.Activity.WeightEntryActivity;
import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.MyAxisValueFormatter;
import com.obdevia.trackweight.View.MyMarkerView;
import com.obdevia.trackweight.View.RiseNumberTextView;
import com.obdevia.trackweight.data_model;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Serves as the listener for its own chart-range radio group through onCheckedChanged and for the
 * reference-line icon through onClick; the Fab, the three cards and the dialog controls use
 * anonymous listeners instead.
 */
public class WeightTracker_Fragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    TextView txtstartweight, txtcurrentweight, txtgoal_weight_home, txtbmi, txtbfp, txtbmr;
    DatabaseHelper db;
    RingProgressBar arcProgress;
    double MaintainWeight;
    FloatingActionButton Fab;
    CardView cardbmi, cardbodyfat, carddiet;
    double cal;
    AppCompatRadioButton button_7d, button_2w, button_1m, button_6m, button_1y;
    private LineChart mChart;
    RadioGroup radiogroup_days;
    Weight_History weight_history;
    AppCompatImageView popuplimit;
    /**
     * Activity level and calorie goal passed to Calc_Formula.getCalorieFromActivity; the diet
     * dialog's radio listeners write them while it is open, and onCreateView, onResume and the
     * dialog itself reload them from AppPref.
     */
    int selectedGoalType = Constants.WAIGHT_MAINTAIN, selectedActivity = Constants.sedentary;
    /**
     * Healthy weight range from the lower and upper ideal BMI at the stored height, plus the ideal
     * weight between them, all in the user's unit; read by the BMI dialog and by LoadChart's
     * reference lines.
     */
    double start_weight_helthy, end_weight_helthy, ideal_goal_weight;
    /**
     * Reference lines for ideal weight, upper healthy bound, lower healthy bound and goal weight;
     * LoadChart replaces all four on every call.
     */
    LimitLine ll1, ll2, ll3, ll4;
    /**
     * Which reference lines LoadChart enables and includes in the Y range; only the popup menu
     * changes it.
     */
    int selectshowlines = Constants.show_noline;
    /**
     * Points from the latest DatabaseHelper.monthlyReport call, keyed by X position; the same map
     * backs the X-axis label formatter, so labels and entries stay in step.
     */
    LinkedHashMap<Integer, data_model> monthList;
    /**
     * Period constant for the chart, kept so the popup menu and onResume reload the range the
     * radio group last chose.
     */
    int show_chart_for = Constants.seven_days;
    /**
     * Unit suffix with a leading space, appended to every weight shown on the screen and in the
     * dialogs.
     */
    String kglb;
    RiseNumberTextView txtweight;
    TextView weight_measure;

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     */
    public WeightTracker_Fragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.weighttracker_fragment, container, false);
        // Kept for the fragment's life; onResume and LoadChart query it again.
        db = new DatabaseHelper(getContext());
        mChart = view.findViewById(R.id.chart1);
        cardbmi = view.findViewById(R.id.cardbmi);
        cardbodyfat = view.findViewById(R.id.cardbodyfat);
        carddiet = view.findViewById(R.id.carddiet);
        txtbmi = view.findViewById(R.id.bmi);
        txtbfp = view.findViewById(R.id.bfp);
        txtbmr = view.findViewById(R.id.bmr);
        txtweight = view.findViewById(R.id.weight);
        weight_measure = view.findViewById(R.id.weight_measure);
        txtstartweight = view.findViewById(R.id.txtstartweight);
        txtcurrentweight = view.findViewById(R.id.txtcurrentweight);
        txtgoal_weight_home = view.findViewById(R.id.txtgoal_weight_home);
        arcProgress = view.findViewById(R.id.arc_progress);
        Fab = view.findViewById(R.id.Fab);
        button_7d = view.findViewById(R.id.button_7d);
        button_1m = view.findViewById(R.id.button_1m);
        button_6m = view.findViewById(R.id.button_6m);
        button_1y = view.findViewById(R.id.button_1y);
        radiogroup_days = view.findViewById(R.id.radiogroup_days);
        // Registered before button_7d is checked further down, so that check also reaches
        // onCheckedChanged.
        radiogroup_days.setOnCheckedChangeListener(this);
        popuplimit = view.findViewById(R.id.popuplimit);
        popuplimit.setOnClickListener(this);

        // Opens the weight entry screen with request code 101; onResume rereads the latest record
        // when this screen returns.
        Fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WeightEntryActivity.class);
                // If an entry activity is already in the task, the activities above it are cleared
                // rather than a second copy being stacked on them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 101);
            }
        });

        NestedScrollView scrollView = view.findViewById(R.id.scroll);
        // The layout may lack this scroll view, in which case scrolling never shows or hides the
        // Fab.
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling down only logs; the Fab is shown on any upward move and hidden
                    // once the bottom is reached.
                    if (scrollY > oldScrollY) {
                        Log.i("Scroll", "Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        Log.i("Scroll", "Scroll UP");
                        Fab.show();
                    }

                    if (scrollY == 0) {
                        Log.i("Scroll", "TOP SCROLL");
                    }

                    // Child height minus viewport height is the largest scroll offset, so equality
                    // means fully scrolled down; e.g. 2400 px of content in a 1600 px view hides
                    // the Fab at scrollY 800.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        Fab.hide();
                        Log.i("Scroll", "BOTTOM SCROLL");
                    }
                }
            });
        }

        // Built before any weight text below, since every weight label appends it.
        kglb = " " + getContext().getResources().getString(AppPref.isKglb(getContext()) ? R.string.Kg : R.string.lb);

        // Latest stored weight record; the figures below and all three card dialogs read it, and
        // onResume replaces it.
        weight_history = db.getLatestData();
        // Height in centimetres for kg users and inches for lb users, matching the BMI-to-weight
        // formula chosen below.
        int heightIn = AppPref.isKglb(getContext()) ? AppPref.getheightInCm(getContext()) : AppPref.getheightInInch(getContext());
        if (AppPref.isKglb(getContext())) {
            // Solving BMI for weight at the lower and upper ideal values gives the healthy range;
            // the kg formula needs the height in metres, while the lb formula takes inches
            // directly.
            start_weight_helthy = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.LOWER_IDEAL_BMI, Calc_Formula.convertCmtoMeter(heightIn));
            end_weight_helthy = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.UPPER_IDEAL_BMI, Calc_Formula.convertCmtoMeter(heightIn));
        } else {
            start_weight_helthy = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.LOWER_IDEAL_BMI, heightIn);
            end_weight_helthy = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.UPPER_IDEAL_BMI, heightIn);
        }

        // Computed before LoadChart, which draws it as the ideal-weight reference line.
        ideal_goal_weight = Calc_Formula.getIdealWeight(start_weight_helthy, end_weight_helthy);

        // Draws the first chart with show_chart_for still at its seven-day default.
        LoadChart(show_chart_for);
        // If the button was not already checked, this fires onCheckedChanged through the listener
        // set above, which sets the same seven-day range and reloads the chart.
        button_7d.setChecked(true);

        // BMI and body-fat percentage are shown from the stored record as they are; only the
        // percent sign is added.
        txtbmi.setText(Calc_Formula.format(weight_history.getBmi()));
        txtbfp.setText(Calc_Formula.format(weight_history.getBfp()) + "%");


        // Stored activity level and calorie goal; BMR takes the kg weight and cm height whatever
        // unit the user displays, and getCalorieFromActivity turns it into the daily figure from
        // these choices.
        selectedGoalType = AppPref.getCal_Goal(getContext());
        selectedActivity = AppPref.getActivityGoal(getContext());
        double bmr = Calc_Formula.getBMR(AppPref.isMale(getContext()), weight_history.getWeight_kg(), AppPref.getheightInCm(getContext()), AppPref.getAge(getContext()));
        double final_calories = Calc_Formula.getCalorieFromActivity(AppPref.isMale(getContext()), bmr, selectedActivity, selectedGoalType);
        // Rounded to one decimal first, then shown through intformat.
        txtbmr.setText(Calc_Formula.intformat(Calc_Formula.round(final_calories, 1)));

        // Start, goal and current weights in the display unit; the goal is rounded to one decimal
        // before the zero check and the distance calculations below.
        double sweight = AppPref.isKglb(getContext()) ? AppPref.getstartingWeightInKg(getContext()) : AppPref.getstartingWeightInLb(getContext());
        double g_weight = Calc_Formula.round(AppPref.isKglb(getContext()) ? AppPref.getGoalWeightInKg(getContext()) : AppPref.getGoalWeightInLb(getContext()), 1);
        double c_weight = AppPref.isKglb(getContext()) ? weight_history.getWeight_kg() : weight_history.getWeight_lb();

        txtstartweight.setText(Calc_Formula.format(sweight) + kglb);

        txtcurrentweight.setText(Calc_Formula.format(c_weight) + kglb);

        // sw is the whole distance from start to goal and cw the distance still left, measured in
        // the direction of travel: losing from 80 to 70 while at 75 gives sw 10, cw 5, x = 50
        // percent left and y = 50 percent done, and gaining from 60 to 70 while at 65 gives the
        // same. Both are rounded to whole units, so a 0.4-unit gap counts as 0.
        float sw = (int) Math.round(sweight > g_weight ? sweight - g_weight : g_weight - sweight);
        int cw = (int) Math.round(sweight > g_weight ? c_weight - g_weight : g_weight - c_weight);
        // cw * 100 is an int, but dividing by the float sw makes x a float; past the goal cw turns
        // negative and y rises above 100.
        float x = cw * 100 / sw;
        float y = 100 - x;
        Log.i("onCreateView", "onCreateView: " + x);

        // A goal of 0 is treated as no goal: a dash and a zero gap are shown instead of the
        // distance.
        if (g_weight == 0) {
            txtgoal_weight_home.setText("-");
            txtweight.setText("0");
            weight_measure.setText(kglb);
        } else {
            txtgoal_weight_home.setText(Calc_Formula.format(g_weight) + kglb);
            // The remaining gap is an absolute value, so it reads the same whether the user is
            // above or below the goal.
            txtweight.setText(Calc_Formula.format(Math.abs(c_weight - g_weight)));
            // Counts up from 0 to the gap with a duration of 1000 and one decimal; the double
            // reaches float through its string form.
            txtweight.setRiseInterval(0f, Float.parseFloat(String.valueOf(Math.abs(c_weight - g_weight)))).setDuration(1000).runInt(false).setDecimal(1).start();
            weight_measure.setText(kglb);
        }


        // Shows y rounded, with 1 as the lowest value; e.g. losing from 80 to 70 but now at 82
        // gives y = -20, and the ring shows 1.
        arcProgress.setProgress(Math.round(y) > 0 ? Math.round(y) : 1);

        cardbmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new dialog on each tap; the transparent window background lets the
                // layout's own shape show.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.bmi_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                final RiseNumberTextView txt_bmi2 = dialog.findViewById(R.id.txtbmi_databse);
                TextView txtideal_weight = dialog.findViewById(R.id.txtideal_weight);
                TextView txtHelthy_weight = dialog.findViewById(R.id.txtHelthy_weight);
                TextView txtover_weight = dialog.findViewById(R.id.txtover_weight);
                SeekBar mSeekBarIndicator = dialog.findViewById(R.id.seekBarIndicator);
                // Disabled so the bar only marks the BMI position and cannot be dragged.
                mSeekBarIndicator.setEnabled(false);
                double bmi = weight_history.getBmi();

                int progress = 0;

                // Maps BMI onto the 0 to 100 bar: below 18.5 sits at 10, and each of the three
                // middle bands fills its own 20-point slot (20–40, 40–60, 60–80) through
                // setProgresbar. A BMI of 40 or more sits at 90, and a NaN BMI matches no branch
                // and leaves 0.
                if (bmi < 18.5) {
                    progress = 10;
                } else if (bmi >= 18.5 && bmi < 25) {
                    progress = setProgresbar(18.5, 25, bmi, 20);
                } else if (bmi >= 25 && bmi < 30) {
                    progress = setProgresbar(25, 30, bmi, 40);
                } else if (bmi >= 30 && bmi < 40) {
                    progress = setProgresbar(30, 40, bmi, 60);
                } else if (bmi >= 40) {
                    progress = 90;
                }
                mSeekBarIndicator.setProgress(progress);
                Log.i("seek", "onClick: " + progress);
                final RelativeLayout layuderweight = dialog.findViewById(R.id.relunderweight);
                final RelativeLayout relnormal = dialog.findViewById(R.id.relnormal);
                final RelativeLayout layoverweight = dialog.findViewById(R.id.reloverweight);
                final RelativeLayout layobese = dialog.findViewById(R.id.relobese);
                final RelativeLayout relmorbidobese = dialog.findViewById(R.id.relmorbidlyobese);
                // Grays the row of the current band and whitens the others; the underweight branch
                // only grays its own row and leaves the rest as the layout sets them.
                if (weight_history.getBmi() < 18.5) {
                    layuderweight.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                } else if (weight_history.getBmi() >= 18.5 && weight_history.getBmi() < 25) {
                    relnormal.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                    layoverweight.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    layobese.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    relmorbidobese.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                } else if (weight_history.getBmi() >= 25 && weight_history.getBmi() < 30) {
                    relnormal.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    layoverweight.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                    layobese.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    relmorbidobese.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                } else if (weight_history.getBmi() >= 30 && weight_history.getBmi() < 40) {
                    relnormal.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    layoverweight.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    layobese.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                    relmorbidobese.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                } else if (weight_history.getBmi() >= 40) {
                    relnormal.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    layoverweight.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    layobese.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    relmorbidobese.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                }

                // Current weight in the display unit compared with the upper healthy bound; a
                // negative result is shown as 0 rather than as a negative weight.
                double over_weight = Calc_Formula.getOverWeight(AppPref.isKglb(getContext()) ? weight_history.getWeight_kg() : weight_history.getWeight_lb(), end_weight_helthy);
                if (over_weight < 0) {
                    txtover_weight.setText("0" + kglb);
                } else {
                    txtover_weight.setText(Calc_Formula.format(over_weight) + kglb);
                }

                Button buttonokbmi = dialog.findViewById(R.id.buttonokbmi);
                txt_bmi2.setText(Calc_Formula.format(weight_history.getBmi()));
                // Same count-up as the home weight figure, from 0 to the BMI.
                txt_bmi2.setRiseInterval(0f, (float) weight_history.getBmi()).setDuration(1000).runInt(false).setDecimal(1).start();
                // These two labels print the rounded doubles through String.valueOf and
                // concatenation, not through Calc_Formula.format.
                txtideal_weight.setText(String.valueOf(Calc_Formula.round(ideal_goal_weight, 1)) + kglb);
                txtHelthy_weight.setText(String.valueOf(Calc_Formula.round(start_weight_helthy, 1) + " - " + Calc_Formula.round(end_weight_helthy, 1)) + kglb);


                buttonokbmi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        cardbodyfat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on each tap like the BMI dialog; the bars and rows depend on the stored
                // sex.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.bfp_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                final RiseNumberTextView txt_bfp = dialog.findViewById(R.id.txtbfp_databse);
                final TextView txtleanfat = dialog.findViewById(R.id.txtleanfat);
                final TextView txtfat = dialog.findViewById(R.id.txtfat);

                TextView txtlow = dialog.findViewById(R.id.txtlow);
                TextView txtnormal = dialog.findViewById(R.id.txtnormal);
                TextView txthigh = dialog.findViewById(R.id.txthigh);
                TextView txtveryhigh = dialog.findViewById(R.id.txtveryhigh);

                RelativeLayout rellow = dialog.findViewById(R.id.rellow);
                RelativeLayout relnormal_male = dialog.findViewById(R.id.relnormal);
                RelativeLayout relhigh = dialog.findViewById(R.id.relhigh);
                RelativeLayout relveryhigh = dialog.findViewById(R.id.relveryhigh);
                ProgressBar mProgress = dialog.findViewById(R.id.progressBar1);


                // Women get their own band labels and cut-offs of 21, 33 and 39 percent, while men
                // keep the layout's labels and use 8, 19 and 25. In both cases the matching row
                // turns gray and the others white, except the lowest band, which only grays its
                // own row.
                if (!AppPref.isMale(getContext())) {
                    txtlow.setText(getContext().getResources().getString(R.string._21));
                    txtnormal.setText(getContext().getResources().getString(R.string._21_33));
                    txthigh.setText(getContext().getResources().getString(R.string._33_39));
                    txtveryhigh.setText(getContext().getResources().getString(R.string._39));
                    if (weight_history.getBfp() < 21) {
                        rellow.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                    } else if (weight_history.getBfp() >= 21 && weight_history.getBfp() < 33) {
                        relnormal_male.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                        relhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relveryhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    } else if (weight_history.getBfp() >= 33 && weight_history.getBfp() < 39) {
                        relnormal_male.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relhigh.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                        relveryhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    } else if (weight_history.getBfp() >= 39) {
                        relnormal_male.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relveryhigh.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                    }
                } else {
                    if (weight_history.getBfp() < 8) {
                        rellow.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                    } else if (weight_history.getBfp() >= 8 && weight_history.getBfp() < 19) {
                        relnormal_male.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                        relhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relveryhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    } else if (weight_history.getBfp() >= 19 && weight_history.getBfp() < 25) {
                        relnormal_male.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relhigh.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                        relveryhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    } else if (weight_history.getBfp() >= 25) {
                        relnormal_male.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relhigh.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        relveryhigh.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
                    }
                }
                Button buttonokbfp = dialog.findViewById(R.id.buttonokbfp);

                txt_bfp.setText(Calc_Formula.format(weight_history.getBfp()));
                txt_bfp.setRiseInterval(0f, (float) weight_history.getBfp()).setDuration(1000).runInt(false).setDecimal(1).start();
                // Fat mass and then lean mass, both in the display unit, from the stored
                // percentage and the current weight.
                double fm = Calc_Formula.getFatMass(weight_history.getBfp(), AppPref.isKglb(getContext()) ? weight_history.getWeight_kg() : weight_history.getWeight_lb());
                double lsm = Calc_Formula.getLeanMass(fm, AppPref.isKglb(getContext()) ? weight_history.getWeight_kg() : weight_history.getWeight_lb());
                Log.i("leanfat", "onClick: " + lsm);
                txtfat.setText(Calc_Formula.format(fm) + kglb);
                txtleanfat.setText(Calc_Formula.format(lsm) + kglb);
                // The bar's maximum is the body weight and its fill is the fat mass, both cut to
                // whole units, so the fill shows the fat share; e.g. 80 with 20 of fat fills a
                // quarter.
                mProgress.setMax((int) (AppPref.isKglb(getContext()) ? weight_history.getWeight_kg() : weight_history.getWeight_lb()));
                mProgress.setProgress((int) fm);

                buttonokbfp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        carddiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Diet dialog: the radio choices change the calorie figure live, and only OK
                // stores them.
                final Dialog diet_dialog = new Dialog(getContext());
                diet_dialog.setContentView(R.layout.dialog_tracker_diet);
                diet_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                Button buttonokdiet = diet_dialog.findViewById(R.id.buttonokdiet);
                final TextView calories_textView = diet_dialog.findViewById(R.id.calories_textView);

                final TextView currentActivityTextView = diet_dialog.findViewById(R.id.currentActivityTextView);
                final RadioGroup rediogroupActivity = diet_dialog.findViewById(R.id.rediogroupActivity);
                final RadioGroup rediogroupcal_goal = diet_dialog.findViewById(R.id.rediogroupcal_goal);

                final RadioButton radio_maintainWeight = diet_dialog.findViewById(R.id.radio_maintainWeight);
                final RadioButton radio_smoothLoss = diet_dialog.findViewById(R.id.radio_smoothLoss);
                final RadioButton radio_fastLoss = diet_dialog.findViewById(R.id.radio_fastLoss);
                final RadioButton radio_smoothGain = diet_dialog.findViewById(R.id.radio_smoothGain);

                final RadioButton activ_sedantery = diet_dialog.findViewById(R.id.activ_sedantery);
                final RadioButton activ_light = diet_dialog.findViewById(R.id.activ_light);
                final RadioButton activ_moderate = diet_dialog.findViewById(R.id.activ_moderate);
                final RadioButton activ_very = diet_dialog.findViewById(R.id.activ_very);
                final RadioButton activ_extreme = diet_dialog.findViewById(R.id.activ_extreme);

                int activityGoal = AppPref.getActivityGoal(getContext());
                int cal_Goal = AppPref.getCal_Goal(getContext());
                // The dialog starts from the stored choices, so one left without OK is not kept.
                selectedActivity = activityGoal;
                selectedGoalType = cal_Goal;
                // The opening figure uses the stored choices, which the two fields now equal.
                double bmr = Calc_Formula.getBMR(AppPref.isMale(getContext()), weight_history.getWeight_kg(), AppPref.getheightInCm(getContext()), AppPref.getAge(getContext()));
                double final_calories = Calc_Formula.getCalorieFromActivity(AppPref.isMale(getContext()), bmr, activityGoal, cal_Goal);
                calories_textView.setText(Calc_Formula.intformat(Calc_Formula.round(final_calories, 1)));
                currentActivityTextView.setText(getActivityText());
                // The buttons are checked before the group listeners are attached below, so
                // restoring the stored choice does not run those listeners.
                switch (AppPref.getActivityGoal(getContext())) {
                    case Constants.sedentary:
                        activ_sedantery.setChecked(true);
                        break;
                    case Constants.light:
                        activ_light.setChecked(true);
                        break;
                    case Constants.moderate:
                        activ_moderate.setChecked(true);
                        break;
                    case Constants.vigorious:
                        activ_very.setChecked(true);
                        break;
                    case Constants.extreme:
                        activ_extreme.setChecked(true);
                        break;
                }
                switch (AppPref.getCal_Goal(getActivity())) {
                    case Constants.WAIGHT_MAINTAIN:
                        radio_maintainWeight.setChecked(true);
                        break;
                    case Constants.WAIGHT_SMOOTH_LOSS:
                        radio_smoothLoss.setChecked(true);
                        break;
                    case Constants.WAIGHT_FAST_LOSS:
                        radio_fastLoss.setChecked(true);
                        break;
                    case Constants.WAIGHT_SMOOTH_GAIN:
                        radio_smoothGain.setChecked(true);
                        break;
                }

                // Each change records the level in selectedActivity, relabels it with the same
                // texts as getActivityText and recomputes calories with the current goal type. An
                // id outside the five buttons keeps the previous level but still recomputes.
                rediogroupActivity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i) {
                            case R.id.activ_sedantery:
                                selectedActivity = Constants.sedentary;
                                currentActivityTextView.setText("Sedentary Activity");
                                break;
                            case R.id.activ_light:
                                selectedActivity = Constants.light;
                                currentActivityTextView.setText("Light Activity");
                                break;
                            case R.id.activ_moderate:
                                selectedActivity = Constants.moderate;
                                currentActivityTextView.setText("Moderate Activity");
                                break;
                            case R.id.activ_very:
                                selectedActivity = Constants.vigorious;
                                currentActivityTextView.setText("Vigorous Activity");
                                break;
                            case R.id.activ_extreme:
                                selectedActivity = Constants.extreme;
                                currentActivityTextView.setText("Extreme Activity");
                                break;
                        }

                        double bmr = Calc_Formula.getBMR(AppPref.isMale(getContext()), weight_history.getWeight_kg(), AppPref.getheightInCm(getContext()), AppPref.getAge(getContext()));
                        double final_calories = Calc_Formula.getCalorieFromActivity(AppPref.isMale(getContext()), bmr, selectedActivity, selectedGoalType);
                        calories_textView.setText(Calc_Formula.intformat(Calc_Formula.round(final_calories, 1)));
                    }
                });

                // Records the goal type and recomputes with the level already chosen, so both
                // groups together decide the figure shown before saving.
                rediogroupcal_goal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i) {
                            case R.id.radio_maintainWeight:
                                selectedGoalType = Constants.WAIGHT_MAINTAIN;
                                break;
                            case R.id.radio_smoothLoss:
                                selectedGoalType = Constants.WAIGHT_SMOOTH_LOSS;
                                break;
                            case R.id.radio_fastLoss:
                                selectedGoalType = Constants.WAIGHT_FAST_LOSS;
                                break;
                            case R.id.radio_smoothGain:
                                selectedGoalType = Constants.WAIGHT_SMOOTH_GAIN;
                                break;
                        }

                        double bmr = Calc_Formula.getBMR(AppPref.isMale(getContext()), weight_history.getWeight_kg(), AppPref.getheightInCm(getContext()), AppPref.getAge(getContext()));
                        double final_calories = Calc_Formula.getCalorieFromActivity(AppPref.isMale(getContext()), bmr, selectedActivity, selectedGoalType);
                        calories_textView.setText(Calc_Formula.intformat(Calc_Formula.round(final_calories, 1)));
                    }
                });

                // OK writes both choices to AppPref, reads them back into locals that shadow the
                // fields, and computes the home calorie figure from those stored values.
                buttonokdiet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPref.setActivityGoal(getActivity(), selectedActivity);
                        AppPref.setCal_Goal(getActivity(), selectedGoalType);
                        int selectedActivity = AppPref.getActivityGoal(getContext());
                        int selectedGoalType = AppPref.getCal_Goal(getContext());
                        double bmr = Calc_Formula.getBMR(AppPref.isMale(getContext()), weight_history.getWeight_kg(), AppPref.getheightInCm(getContext()), AppPref.getAge(getContext()));
                        double final_calories = Calc_Formula.getCalorieFromActivity(AppPref.isMale(getContext()), bmr, selectedActivity, selectedGoalType);
                        txtbmr.setText(Calc_Formula.intformat(Calc_Formula.round(final_calories, 1)));
                        diet_dialog.dismiss();
                    }
                });
                // If showing the dialog throws, the error is only printed and the screen stays as
                // it was.
                try {
                    diet_dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }

    /**
     * Repeats the onCreateView refresh on every resume, so values stored by other screens appear
     * here; the chart is rebuilt only when the profile screen asks for it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reread so the latest stored record drives every figure below and the dialogs opened
        // later.
        weight_history = db.getLatestData();
        double sweight = AppPref.isKglb(getContext()) ? AppPref.getstartingWeightInKg(getContext()) : AppPref.getstartingWeightInLb(getContext());
        double g_weight = Calc_Formula.round(AppPref.isKglb(getContext()) ? AppPref.getGoalWeightInKg(getContext()) : AppPref.getGoalWeightInLb(getContext()), 1);
        double c_weight = AppPref.isKglb(getContext()) ? weight_history.getWeight_kg() : weight_history.getWeight_lb();
        kglb = " " + getContext().getResources().getString(AppPref.isKglb(getContext()) ? R.string.Kg : R.string.lb);
        // Same start-to-goal progress calculation as in onCreateView, with the same rounding and
        // the same floor of 1 on the ring.
        float sw = (int) Math.round(sweight > g_weight ? sweight - g_weight : g_weight - sweight);
        int cw = (int) Math.round(sweight > g_weight ? c_weight - g_weight : g_weight - c_weight);
        float x = cw * 100 / sw;
        float y = 100 - x;

        if (g_weight == 0) {
            txtgoal_weight_home.setText("-");
            txtweight.setText("0");
            weight_measure.setText(kglb);
        } else {
            txtgoal_weight_home.setText(Calc_Formula.format(g_weight) + kglb);
            txtweight.setText(Calc_Formula.format(Math.abs(c_weight - g_weight)));
            txtweight.setRiseInterval(0f, Float.parseFloat(String.valueOf(Math.abs(c_weight - g_weight)))).setDuration(1000).runInt(false).setDecimal(1).start();
            weight_measure.setText(kglb);
        }

        arcProgress.setProgress(Math.round(y) > 0 ? Math.round(y) : 1);

        txtstartweight.setText(Calc_Formula.format(sweight) + kglb);

        txtcurrentweight.setText(Calc_Formula.format(c_weight) + kglb);

        txtbmi.setText(Calc_Formula.format(weight_history.getBmi()));
        txtbfp.setText(Calc_Formula.format(weight_history.getBfp()) + "%");


        double bmr = Calc_Formula.getBMR(AppPref.isMale(getContext()), weight_history.getWeight_kg(), AppPref.getheightInCm(getContext()), AppPref.getAge(getContext()));
        // Uses the stored choices, so one made in the diet dialog but not confirmed with OK does
        // not affect this figure.
        selectedGoalType = AppPref.getCal_Goal(getContext());
        selectedActivity = AppPref.getActivityGoal(getContext());
        double final_calories = Calc_Formula.getCalorieFromActivity(AppPref.isMale(getContext()), bmr, selectedActivity, selectedGoalType);
        txtbmr.setText(Calc_Formula.intformat(Calc_Formula.round(final_calories, 1)));


        // The healthy range is recomputed on every resume, so the BMI dialog uses a new height at
        // once; the ideal weight and the chart refresh only when shouldChartReload is set.
        int heightun = AppPref.isKglb(getContext()) ? AppPref.getheightInCm(getContext()) : AppPref.getheightInInch(getContext());
        if (AppPref.isKglb(getContext())) {
            start_weight_helthy = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.LOWER_IDEAL_BMI, Calc_Formula.convertCmtoMeter(heightun));
            end_weight_helthy = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.UPPER_IDEAL_BMI, Calc_Formula.convertCmtoMeter(heightun));
        } else {
            start_weight_helthy = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.LOWER_IDEAL_BMI, heightun);
            end_weight_helthy = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.UPPER_IDEAL_BMI, heightun);
        }

        // The static flag is cleared before reloading so the next resume does not redraw again;
        // clearValues, LoadChart and invalidate are the reload steps used elsewhere in this class.
        if(EditUserProfileActivity.shouldChartReload == true){
            EditUserProfileActivity.shouldChartReload = false;

        ideal_goal_weight = Calc_Formula.getIdealWeight(start_weight_helthy, end_weight_helthy);

        mChart.clearValues();
        LoadChart(show_chart_for);
        mChart.invalidate();
        }
    }

    /**
     * Label for the stored activity level; a value that matches none of the five constants falls
     * back to Light Activity.
     */
    private String getActivityText() {
        String text = "Light Activity";
        switch (AppPref.getActivityGoal(getActivity())) {
            case Constants.sedentary:
                text = "Sedentary Activity";

                break;
            case Constants.light:
                text = "Light Activity";

                break;
            case Constants.moderate:
                text = "Moderate Activity";

                break;
            case Constants.vigorious:
                text = "Vigorous Activity";

                break;
            case Constants.extreme:
                text = "Extreme Activity";
                break;
        }

        return text;

    }

    /**
     * Rebuilds the chart for the given period: sets interaction and marker, queries the points,
     * lets setData install them, then recreates the reference lines and sets the Y range. Callers
     * in this class clear the chart's values before calling it and invalidate afterwards.
     */
    public void LoadChart(int days) {
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);
        // Marker view shown for a tapped point.
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv); // Set the marker to the chart
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis is used, and the reference lines are attached to it.
        rightAxis.setEnabled(false);
        // Points for the period in the display unit; the formatter gets the same map, so X labels
        // line up with the entries.
        monthList = db.monthlyReport(days, AppPref.isKglb(getContext()));
        xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setValueFormatter(new MyAxisValueFormatter(monthList));
        // Granularity stops the axis from placing labels between whole X positions when zoomed in.
        xAxis.setGranularityEnabled(true);
        // Must run before getData below, which reads the Y extremes of the data this installs.
        setData();
        // Each line sits at its value rounded to one decimal, and its label carries the same
        // number.
        ll1 = new LimitLine((float) Calc_Formula.round(ideal_goal_weight, 1), "Ideal Weight : " + Calc_Formula.round(ideal_goal_weight, 1));
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);
        ll1.setLineColor(getResources().getColor(R.color.color_range_pink));
        ll2 = new LimitLine((float) Calc_Formula.round(end_weight_helthy, 1), "To : " + Calc_Formula.round(end_weight_helthy, 1));
        ll2.setLineWidth(2f);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll2.setTextSize(10f);
        ll2.setLineColor(getResources().getColor(R.color.color_range_orange));
        ll3 = new LimitLine((float) Calc_Formula.round(start_weight_helthy, 1), "From : " + Calc_Formula.round(start_weight_helthy, 1));
        ll3.setLineWidth(2f);
        ll3.enableDashedLine(10f, 10f, 0f);
        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll3.setTextSize(10f);
        ll3.setLineColor(getResources().getColor(R.color.color_range_orange));
        ll4 = new LimitLine((float) Calc_Formula.round(AppPref.isKglb(getContext()) ? AppPref.getGoalWeightInKg(getContext()) : AppPref.getGoalWeightInLb(getContext()), 1), "Weight Goal : " + Calc_Formula.round(AppPref.isKglb(getContext()) ? AppPref.getGoalWeightInKg(getContext()) : AppPref.getGoalWeightInLb(getContext()), 1));
        ll4.setLineWidth(2f);
        ll4.enableDashedLine(10f, 10f, 0f);
        ll4.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll4.setTextSize(10f);
        ll4.setLineColor(Color.RED);
        // The later colour call takes effect, so the goal line is drawn in the yellow range
        // colour.
        ll4.setLineColor(getResources().getColor(R.color.color_range_yellow));
        YAxis leftAxis = mChart.getAxisLeft();
        // Removes the previous call's lines before adding the new ones, so lines do not pile up
        // across reloads.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        leftAxis.addLimitLine(ll3);
        leftAxis.addLimitLine(ll4);

        // Y extremes of the plotted points, widened below to include every enabled reference line
        // so it stays on screen.
        float dmin = mChart.getData().getYMin();
        float dmax = mChart.getData().getYMax();


        // Enables the group chosen in selectshowlines and stretches dmin and dmax to reach it;
        // e.g. points from 70 to 75 with the ideal line at 65 give an axis from 55 to 85 after the
        // 10-unit padding.
        switch (selectshowlines) {
            case Constants.show_ideal_weight:
                ll1.setEnabled(true);
                ll2.setEnabled(false);
                ll3.setEnabled(false);
                ll4.setEnabled(false);
                float id = ll1.getLimit();
                if (id > dmax) {
                    dmax = id;
                }
                if (id < dmin) {
                    dmin = id;
                }
                break;
            case Constants.show_healthy_weight:
                ll1.setEnabled(false);
                ll2.setEnabled(true);
                ll3.setEnabled(true);
                ll4.setEnabled(false);
                float hid = ll2.getLimit();
                if (hid > dmax) {
                    dmax = hid;
                }
                if (hid < dmin) {
                    dmin = hid;
                }
                float hsd = ll3.getLimit();
                if (hsd > dmax) {
                    dmax = hsd;
                }
                if (hsd < dmin) {
                    dmin = hsd;
                }
                break;
            case Constants.show_goal_weight:
                ll1.setEnabled(false);
                ll2.setEnabled(false);
                ll3.setEnabled(false);
                ll4.setEnabled(true);
                float gid = ll4.getLimit();
                if (gid > dmax) {
                    dmax = gid;
                }
                if (gid < dmin) {
                    dmin = gid;
                }
                break;
            // No line is shown, so the range rests on the data alone.
            case Constants.show_noline:
                ll1.setEnabled(false);
                ll2.setEnabled(false);
                ll3.setEnabled(false);
                ll4.setEnabled(false);
                break;
        }

        // Pads 10 units on each side of the combined range.
        leftAxis.setAxisMinimum(dmin - 10f);
        leftAxis.setAxisMaximum(dmax + 10f);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        // Lines are drawn behind the curve so they do not cover the points.
        leftAxis.setDrawLimitLinesBehindData(true);
        // Animates the chart along X over 500 ms.
        mChart.animateX(500);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }


    /**
     * Turns monthList into chart entries in the map's iteration order, using each key as X and its
     * stored value as Y.
     */
    private void setData() {
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int key : monthList.keySet()) {
            float val = monthList.get(key).getValue();
            values.add(new Entry(key, val));
        }
        LineDataSet set1;
        // Reuses the first data set when the chart already has one and only swaps its values;
        // otherwise creates and styles a new set and installs it. Either way the data and the
        // chart are notified, so the extremes are recomputed before LoadChart reads them.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            // The label is a single space, so the legend entry shows no name.
            set1 = new LineDataSet(values, " ");
            set1.setDrawIcons(false);
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setDrawValues(false);
            // Gradient fill drawable on API 18 and above, plain black fill below that.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the data sets
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        }
    }

    /**
     * Maps the checked button to a period constant and reloads the chart; an id outside the four
     * buttons keeps the previous period but still reloads.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkid) {

        switch (checkid) {
            case R.id.button_7d:
                show_chart_for = Constants.seven_days;
                break;
            case R.id.button_1m:
                show_chart_for = Constants.one_month;
                break;
            case R.id.button_6m:
                show_chart_for = Constants.six_month;
                break;
            case R.id.button_1y:
                show_chart_for = Constants.one_year;
                break;
        }

        mChart.clearValues();
        LoadChart(show_chart_for);
        mChart.invalidate();
    }

    /**
     * Only the reference-line icon registers this listener, so any click opens that popup.
     */
    @Override
    public void onClick(View view) {
        showPopupWindow(view);
    }

    /**
     * Popup of reference-line choices anchored to the given view.
     */
    void showPopupWindow(View p) {
        PopupMenu popup = new PopupMenu(getContext(), p);
        try {
            // Reflection apis to enforce show icon
            Field[] fields = popup.getClass().getDeclaredFields();
            // Finds the menu's private helper in the field named mPopup and calls its
            // setForceShowIcon(true); if the field or method is missing, the exception is printed
            // and the menu opens without forced icons.
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_chart_limits, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item stores its choice in selectshowlines and toggles the current lines;
                // the reload below recreates the lines from selectshowlines, so that field is what
                // carries the choice forward.
                int itemId = item.getItemId();
                if (itemId == R.id.limit_idealWeight) {
                    selectshowlines = Constants.show_ideal_weight;
                    ll1.setEnabled(true);
                    ll2.setEnabled(false);
                    ll3.setEnabled(false);
                    ll4.setEnabled(false);
                }
                if (itemId == R.id.limit_healthyWeight) {
                    selectshowlines = Constants.show_healthy_weight;
                    ll1.setEnabled(false);
                    ll2.setEnabled(true);
                    ll3.setEnabled(true);
                    ll4.setEnabled(false);
                }
                if (itemId == R.id.limit_weightGoal) {
                    selectshowlines = Constants.show_goal_weight;
                    ll1.setEnabled(false);
                    ll2.setEnabled(false);
                    ll3.setEnabled(false);
                    ll4.setEnabled(true);
                }

                if (itemId == R.id.limit_none) {
                    ll1.setEnabled(false);
                    ll2.setEnabled(false);
                    ll3.setEnabled(false);
                    ll4.setEnabled(false);
                    selectshowlines = Constants.show_noline;
                }

                // Same reload steps as the range buttons, keeping the chosen period.
                mChart.clearValues();
                LoadChart(show_chart_for);
                mChart.invalidate();
                return true;
            }
        });

        popup.show();
    }

    /**
     * Places bmi linearly within [min, max) onto a 20-point slot starting at progressadd; e.g.
     * 27.5 in 25–30 is 50 percent of the band, giving 40 + 10 = 50, and 22 in 18.5–25 gives 20 +
     * 10.77, truncated to 30. The callers here always pass distinct bounds, so the divisor is
     * never zero.
     */
    public static int setProgresbar(double min, double max, double bmi, int progressadd) {
        double bandPercent = (bmi - min) / (max - min) * 100;
        return (int) (progressadd + (bandPercent * 20 / 100));
    }

}
