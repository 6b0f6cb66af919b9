/*
 * Runs a live BMI calculator in which each edit to age, weight, height or inches goes through
 * afterTextChanged. That method either resets the result views or recomputes BMI, the healthy
 * weight range, ideal weight, excess weight and an indicator position. The unit choice (kg/cm or
 * lb/ft-in) and the gender choice are stored in PrefFile_calculation, and setBtnBack redraws the
 * toggle buttons from those stored values, so every toggle writes the preference before it
 * refreshes. Inputs are restored from the same preferences when the view is created, and each
 * successful calculation writes them back.
 */
package com.obdevia.trackweight.Fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.PrefFile_calculation;

/**
 * The fragment is its own click listener and text watcher, so a single onClick and a single
 * afterTextChanged serve all of its buttons and fields.
 */
public class BMI_Calc_Fragment extends Fragment implements View.OnClickListener, TextWatcher {
    ImageView gender_man_button, gender_woman_button;
    Button btnKG_BMI, btnLB_BMI;
    AppCompatImageView popupBMIButton;
    EditText weightEditText, heightEditText, ageEdittext, height_inch_EditText;
    SeekBar seekBar;
    private Boolean kglb, gender;
    TextView result_healthyWeight_textView, result_idealWeight_textView, result_overWeight_textView, weightTextbmi, heightTextbmi, txtbmi_cal, height_inch_Textbmi;
    /**
     * Unit suffix added to result values; getBmiCalculation sets it on every run, so it follows
     * the current unit preference.
     */
    String kglb_val;

    private SpeedometerGauge speedometer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bmi_calc, container, false);

        ageEdittext = view.findViewById(R.id.ageEditTextbmi);
        // The watcher is registered before the saved values are filled in below, so each of those
        // setText calls runs validation and, once every required field parses, a calculation.
        ageEdittext.addTextChangedListener(this);

        weightEditText = view.findViewById(R.id.weightEditTextbmi);
        weightEditText.addTextChangedListener(this);
        heightEditText = view.findViewById(R.id.heightEditTextbmi);
        heightEditText.addTextChangedListener(this);
        height_inch_EditText = view.findViewById(R.id.height_inch_EditTextbmi);
        height_inch_EditText.addTextChangedListener(this);


        result_healthyWeight_textView = view.findViewById(R.id.result_healthyWeight_textView);
        result_overWeight_textView = view.findViewById(R.id.result_overWeight_textView);
        result_idealWeight_textView = view.findViewById(R.id.result_idealWeight_textView);
        seekBar = view.findViewById(R.id.seekBarIndicator);
        // Disabled so the bar only shows the computed BMI and cannot be dragged.
        seekBar.setEnabled(false);
        weightTextbmi = view.findViewById(R.id.weightTextbmi);
        heightTextbmi = view.findViewById(R.id.heightTextbmi);
        height_inch_Textbmi = view.findViewById(R.id.height_inch_Textbmi);
        txtbmi_cal = view.findViewById(R.id.txtbmi_cal);


        popupBMIButton = view.findViewById(R.id.popupBMIButton);
        popupBMIButton.setOnClickListener(this);


        // init  btn
        gender_woman_button = view.findViewById(R.id.gender_woman_buttonbmi);
        gender_woman_button.setOnClickListener(this);
        gender_man_button = view.findViewById(R.id.gender_man_buttonbmi);
        gender_man_button.setOnClickListener(this);

        btnKG_BMI = view.findViewById(R.id.btnKG_BMI);
        btnKG_BMI.setOnClickListener(this);
        btnLB_BMI = view.findViewById(R.id.btnLB_BMI);
        btnLB_BMI.setOnClickListener(this);
        // Only pound mode changes the labels and shows the inch field here; in kilogram mode the
        // layout's own labels and visibility stay as they are.
        if (!PrefFile_calculation.isKglb_calculation(getContext())) {
            kglb_val = " " + getContext().getResources().getString(R.string.lb);
            height_inch_EditText.setVisibility(View.VISIBLE);
            height_inch_EditText.setText(String.valueOf(PrefFile_calculation.getheight_inch_calculation(getContext())));
            height_inch_Textbmi.setVisibility(View.VISIBLE);
            height_inch_Textbmi.setText("in");
            heightTextbmi.setText("ft");
            weightTextbmi.setText(kglb_val);
        }

        // Each of these setText calls fires afterTextChanged, so the results reflect the fields
        // after the last one is filled; validation fails while any required field is still empty.
        ageEdittext.setText(String.valueOf(PrefFile_calculation.getAge_calculation(getContext())));
        weightEditText.setText(Calc_Formula.format(PrefFile_calculation.getWeight_calculation(getContext())));
        heightEditText.setText(String.valueOf(PrefFile_calculation.getheight_calculation(getContext())));

        setBtnBack();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == popupBMIButton.getId()) {
            PopupMenu popupMenu = new PopupMenu(getContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_frag_bmi, popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Any item chosen from this menu opens the same BMI chart dialog, because the
                    // item is not inspected.
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.dialog_bmi_chart_table);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnOK = dialog.findViewById(R.id.buttonokbmi_table);
                    btnOK.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();


                    return false;
                }
            });
        }

        // Gender changes only the stored preference and the button images; getBmiCalculation does
        // not read it.
        if (view.getId() == gender_woman_button.getId()) {
            PrefFile_calculation.setMale_calculation(getContext(), false);
            setBtnBack();
        }
        if (view.getId() == gender_man_button.getId()) {
            PrefFile_calculation.setMale_calculation(getContext(), true);
            setBtnBack();
        }
        // Switching units clears all inputs, since a number typed in one unit means something else
        // in the other. Each cleared field fires the watcher, and setTextViewDefault then resets
        // the results explicitly.
        if (view.getId() == btnKG_BMI.getId()) {
            PrefFile_calculation.setKglb_calculation(getContext(), true);
            setBtnBack();
            height_inch_EditText.setVisibility(View.GONE);
            height_inch_Textbmi.setVisibility(View.GONE);
            weightEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");
            heightTextbmi.setText("cm");
            weightTextbmi.setText(getContext().getResources().getString(R.string.Kg));
            setTextViewDefault();

        }
        if (view.getId() == btnLB_BMI.getId()) {
            weightTextbmi.setText(getContext().getResources().getString(R.string.lb));
            PrefFile_calculation.setKglb_calculation(getContext(), false);
            height_inch_EditText.setVisibility(View.VISIBLE);
            weightEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");
            height_inch_Textbmi.setVisibility(View.VISIBLE);
            height_inch_Textbmi.setText("in");
            heightTextbmi.setText("ft");
            setTextViewDefault();
            setBtnBack();
        }
    }

    /**
     * Reads both preferences on every call, so it has to run after the preference write in each
     * click branch. The selected side gets the gradient background and white text, and the other
     * side gets the plain background and dark blue text.
     */
    private void setBtnBack() {
        gender_man_button.setImageDrawable(PrefFile_calculation.isMale_calculation(getContext()) ? getResources().getDrawable(R.drawable.male) : getResources().getDrawable(R.drawable.maleunselected));
        gender_woman_button.setImageDrawable(!PrefFile_calculation.isMale_calculation(getContext()) ? getResources().getDrawable(R.drawable.female3) : getResources().getDrawable(R.drawable.female4));

        btnKG_BMI.setBackground(PrefFile_calculation.isKglb_calculation(getContext()) ? getResources().getDrawable(R.drawable.gradiante_gotit) : getResources().getDrawable(R.drawable.maleback));
        btnKG_BMI.setTextColor(PrefFile_calculation.isKglb_calculation(getContext()) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.darkblue));
        btnLB_BMI.setTextColor(!PrefFile_calculation.isKglb_calculation(getContext()) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.darkblue));
        btnLB_BMI.setBackground(!PrefFile_calculation.isKglb_calculation(getContext()) ? getResources().getDrawable(R.drawable.gradiante_gotit) : getResources().getDrawable(R.drawable.maleback));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit either resets or recomputes, so results from earlier input are cleared as
        // soon as an input becomes invalid.
        if (!bmiValidation()) {
            setTextViewDefault();

        } else {
            getBmiCalculation();

        }


    }

    private boolean bmiValidation() {
        if (PrefFile_calculation.isKglb_calculation(getContext())) {
            // Kilogram mode needs age, weight and height; pound mode also needs the inch field,
            // and it accepts an inch value of 0.
            if (ageEdittext.getText().toString().isEmpty() || weightEditText.getText().toString().isEmpty() || heightEditText.getText().toString().isEmpty())
                return false;
        } else {
            if (ageEdittext.getText().toString().isEmpty() || weightEditText.getText().toString().isEmpty() || heightEditText.getText().toString().isEmpty() || height_inch_EditText.getText().toString().isEmpty())
                return false;
        }


        // A lone "." in the weight field is not a number yet, so it fails like an empty field.
        try {
            // Weight may be fractional and is parsed as a double, while height must be a whole
            // number. A zero in either field is rejected, and text that does not parse, such as
            // "5.5" for height, lands in the catch and fails.
            if (Double.parseDouble(weightEditText.getText().toString()) == 0 || Integer.parseInt(heightEditText.getText().toString()) == 0)
                return false;
            else {
                Log.i("bmiValidation", "bmiValidation: " + Integer.parseInt(ageEdittext.getText().toString()) + Integer.parseInt(ageEdittext.getText().toString()));
                // Age is accepted only from 1 to 150: 0 and 151 fail, and 30 passes.
                return Integer.parseInt(ageEdittext.getText().toString()) > 0 && Integer.parseInt(ageEdittext.getText().toString()) <= 150;
            }
        } catch (NumberFormatException e) {
            return false;
        }

    }


    private void setTextViewDefault() {
        result_overWeight_textView.setText("-");
        result_healthyWeight_textView.setText("-");
        result_idealWeight_textView.setText("-");
        txtbmi_cal.setText("0");
        seekBar.setProgress(0);

    }


    /**
     * Relies on bmiValidation having passed, since it parses the fields again without catching
     * errors.
     */
    public void getBmiCalculation() {
        double weight, bmi, idealWeight, overWeight, minWt, maxWt, height;
        weight = Float.parseFloat(weightEditText.getText().toString());
        // height holds centimetres in kilogram mode and feet in pound mode, and it is cast back to
        // int for the conversions.
        height = Integer.parseInt(heightEditText.getText().toString());
        if (!PrefFile_calculation.isKglb_calculation(getContext())) {
            kglb_val = " " + getContext().getResources().getString(R.string.lb);

            double height_inch = Integer.parseInt(height_inch_EditText.getText().toString());
            // Total height in inches is the converted feet value plus the inch field; both the
            // ideal-weight bounds and the pound-based BMI use it.
            double totalheight_inch = Calc_Formula.convertFootToInch((int) height) + height_inch;
            minWt = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.LOWER_IDEAL_BMI, totalheight_inch);
            maxWt = Calc_Formula.getWeightFromBMIinLb(Calc_Formula.UPPER_IDEAL_BMI, totalheight_inch);
            // Only pound mode stores the inch value, while age, weight and height are stored below
            // for both modes so that the next view creation restores them.
            PrefFile_calculation.setheight_inch_calculation(getContext(), Integer.parseInt(height_inch_EditText.getText().toString()));
            bmi = Calc_Formula.BmiCalculation_LB(weight, totalheight_inch);

        } else {
            kglb_val = " " + getContext().getResources().getString(R.string.Kg);
            // Bounds are the weights that give the lower and upper ideal BMI at this height, with
            // the height converted from centimetres to metres.
            minWt = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.LOWER_IDEAL_BMI, Calc_Formula.convertCmtoMeter((int) height));
            maxWt = Calc_Formula.getWeightFromBMIinKg(Calc_Formula.UPPER_IDEAL_BMI, Calc_Formula.convertCmtoMeter((int) height));
            bmi = Calc_Formula.BmiCalculation_KG(weight, Calc_Formula.convertCmtoMeter((int) height));
        }
        PrefFile_calculation.setAge_calculation(getContext(), Integer.parseInt(ageEdittext.getText().toString()));
        PrefFile_calculation.setWeight_calculation(getContext(), Float.parseFloat(weightEditText.getText().toString()));
        PrefFile_calculation.setheight_calculation(getContext(), Integer.parseInt(heightEditText.getText().toString()));

        idealWeight = Calc_Formula.getIdealWeight(minWt, maxWt);
        overWeight = Calc_Formula.getOverWeight(weight, maxWt);

        // A negative result is shown as 0 with the unit instead of as a negative amount.
        if (overWeight < 0) {
            result_overWeight_textView.setText("0" + kglb_val);
        } else {
            result_overWeight_textView.setText(Calc_Formula.format(overWeight) + kglb_val);
        }

        // Map the BMI range onto the indicator's progress scale
        int position = 0;
        // Each BMI band maps to its own part of the progress scale. Under 18.5 gives 10, 18.5 to
        // under 25 uses setProgresbar with base 20, 25 to under 30 base 40, 30 to under 40 base
        // 60, and 40 or more gives 90; a BMI of 27, for example, takes the 25 to 30 branch.
        if (bmi >= 18.5) {
            if (bmi >= 18.5 && bmi < 25) {
                position = WeightTracker_Fragment.setProgresbar(18.5, 25, bmi, 20);

            } else if (bmi >= 25 && bmi < 30) {
                position = WeightTracker_Fragment.setProgresbar(25, 30, bmi, 40);
            } else if (bmi >= 30 && bmi < 40) {
                position = WeightTracker_Fragment.setProgresbar(30, 40, bmi, 60);
            } else if (bmi >= 40) {
                position = 90;
            }
        } else {
            position = 10;
        }

        seekBar.setProgress(position);
        txtbmi_cal.setText(Calc_Formula.format(bmi));
        result_idealWeight_textView.setText(Calc_Formula.format(idealWeight) + kglb_val);


        // The healthy range joins the two rounded bounds directly rather than passing them through
        // Calc_Formula.format like the other results.
        result_healthyWeight_textView.setText((Calc_Formula.round(minWt, 1) + " - " + Calc_Formula.round(maxWt, 1)) + kglb_val);


    }
}
