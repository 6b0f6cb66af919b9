/*
 * Computes a basal metabolic rate and daily calorie targets for keeping, losing and gaining weight
 * from age, weight, height, gender and activity level, all on one screen. Inputs come from the
 * text fields. Whenever every required field validates they are saved to PrefFile_calculation and
 * run through Calc_Formula in getCal; any invalid state puts a dash in every result view. Gender
 * and the kg/lb unit are kept only in preferences and read back from there by validation, getCal
 * and setBtnBack, so the click handlers write the preference before calling them. The activity
 * radio group keeps its choice in selectedActivity and reuses the BMR cached in vBmr by the last
 * getCal.
 */
package com.obdevia.trackweight.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.PrefFile_calculation;

public class DietCalories_BMR_Fragment extends Fragment implements View.OnClickListener, TextWatcher {

    ImageView gender_woman_button_diet,gender_man_button_diet;
    Button btnkg_diet,btnlb_diet;
    EditText ageEditText,weightEditText,heightEditText,height_inch_EditText;
    TextView weightTextdiet,heightTextdiet,height_inch_Textdiet,currentActivityTextView,
             BMR_result_textView,
             maintaineWeightResult_textView, smoothWeightLossResult_textView, fastWeightLoosResult_textView,
             smoothWeightGainResult_textView;
    RadioGroup rediogroupActivity;
    RadioButton activ_sedantery, activ_light, activ_moderate, activ_very, activ_extreme;


    /**
     * Starts as maintain and is overwritten from preferences near the end of onCreateView.
     */
    int selectedGoalType = Constants.WAIGHT_MAINTAIN;
    /**
     * Starts as sedentary, so a getCal run by the field fills in onCreateView uses sedentary until
     * the stored activity is checked and the radio listener replaces it.
     */
    int selectedActivity = Constants.sedentary;
    /**
     * bmr is written only by the last block of onCreateView. vBmr is written by getCal and read by
     * the radio listener, so a change of activity reuses the last BMR computed from the fields
     * instead of parsing them again.
     */
    double bmr,vBmr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_dietcalories_bmr,container,false);

        gender_woman_button_diet = view.findViewById( R.id.gender_woman_button_diet);
        gender_woman_button_diet.setOnClickListener(this);

        gender_man_button_diet = view.findViewById( R.id.gender_man_button_diet);
        gender_man_button_diet.setOnClickListener(this);

        btnkg_diet = view.findViewById( R.id.btnkg_diet);
        btnkg_diet.setOnClickListener(this);

        btnlb_diet = view.findViewById( R.id.btnlb_diet);
        btnlb_diet.setOnClickListener(this);

        ageEditText = view.findViewById( R.id.ageEditTextdiet);
        ageEditText.addTextChangedListener(this);

        weightEditText = view.findViewById( R.id.weightEditTextdiet);
        weightEditText.addTextChangedListener(this);

        heightEditText = view.findViewById( R.id.heightEditTextdiet);
        heightEditText.addTextChangedListener(this);

        height_inch_EditText = view.findViewById( R.id.height_inch_EditTextdiet);
        height_inch_EditText.addTextChangedListener(this);

        rediogroupActivity = view.findViewById( R.id.rediogroupActivity);
        activ_sedantery = view.findViewById( R.id.activ_sedantery);
        activ_light  =view.findViewById( R.id.activ_light);
        activ_moderate  =view.findViewById( R.id.activ_moderate);
        activ_very  =view.findViewById( R.id.activ_very);
        activ_extreme  =view.findViewById( R.id.activ_extreme);

        BMR_result_textView = view.findViewById( R.id.BMR_result_textView);


        /* Goals Weight Results */
        maintaineWeightResult_textView = view.findViewById( R.id.maintaineWeightResult_textView);
        smoothWeightLossResult_textView = view.findViewById( R.id.smoothWeightLossResult_textView);
        fastWeightLoosResult_textView = view.findViewById( R.id.fastWeightLoosResult_textView);
        smoothWeightGainResult_textView = view.findViewById( R.id.smoothWeightGainResult_textView);

        /* Activity */
        currentActivityTextView = view.findViewById(R.id.activityLabel);

        weightTextdiet = view.findViewById(R.id.weightTextdiet);
        heightTextdiet = view.findViewById(R.id.heightTextdiet);
        height_inch_Textdiet = view.findViewById(R.id.height_inch_Textdiet);

        // isKglb_calculation true means kg and cm; false means lb, with height split into feet and
        // inches. The inch field is filled here, before the three fills below, so by the time the
        // last of those runs all four lb fields hold text.
        if (!PrefFile_calculation.isKglb_calculation(getContext())){
            height_inch_EditText.setVisibility(View.VISIBLE);
            height_inch_EditText.setText(String. valueOf(PrefFile_calculation.getheight_inch_calculation(getContext())));

            height_inch_Textdiet.setVisibility(View.VISIBLE);
            height_inch_Textdiet.setText("in");
            heightTextdiet.setText("ft");
            weightTextdiet.setText(getContext().getResources().getString(R.string.lb));

        }

        // Each fill runs afterTextChanged. Until every required field holds a valid value, that
        // shows "-". Once the last one is valid it saves the values and calls getCal.
        ageEditText.setText(String. valueOf(PrefFile_calculation.getAge_calculation(getContext())));
        weightEditText.setText(Calc_Formula.format(PrefFile_calculation.getWeight_calculation(getContext())));
        heightEditText.setText(String. valueOf(PrefFile_calculation.getheight_calculation(getContext())));

        // Attached before the stored activity is checked below, so a choice is saved and shown
        // even while the fields are invalid.
        rediogroupActivity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A checkedId outside the five buttons leaves selectedActivity as it was, and that
                // value is still saved below.
                switch(checkedId){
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

                // Only the four goal values are refreshed here. The BMR view keeps what getCal
                // last wrote, and vBmr is reused rather than recomputed from the fields.
                if (validation()) {

                double maintaintxt = Calc_Formula.getMaintainWeight(vBmr, selectedActivity);
                double mildlosstxt = Calc_Formula.getSmoothWeightLoss(PrefFile_calculation.isMale_calculation(getContext()), maintaintxt);
                double losstxt = Calc_Formula.getFastWeightLoss(PrefFile_calculation.isMale_calculation(getContext()), maintaintxt);
                double smoothgain = Calc_Formula.getSmoothWeightGain(maintaintxt);

                /* Set Maintain weight */
                maintaineWeightResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(maintaintxt, 1)));
                /* Set smoothWeightLossResult */
                smoothWeightLossResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(mildlosstxt, 1)));
                /* Set fastWeightLosResult */
                fastWeightLoosResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(losstxt, 1)));
                /* set smoothWeightGainResult */
                smoothWeightGainResult_textView.setText( Calc_Formula.intformat(Calc_Formula.round(smoothgain,1)));
                }

                PrefFile_calculation.setActivityGoal_calculation(getContext(),selectedActivity);

            }
        });

        /*Choose activty*/
        int mActivity = PrefFile_calculation.getActivityGoal_calculation(getContext());
        // Checking a button fires the listener above, which sets selectedActivity, the label and,
        // when the fields validate, the goal values. An unknown stored value falls back to light,
        // and the listener then saves light.
        switch (mActivity) {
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
            default:
                activ_light.setChecked(true);
                break;
        }


        selectedGoalType = PrefFile_calculation.getCal_Goal_calculation(getContext());
        // Reading back after the check means an unknown stored value now reads as the light value
        // the listener has just saved.
        selectedActivity = PrefFile_calculation.getActivityGoal_calculation(getContext());



        // Recomputes from the text just written from preferences once it passes validation;
        // otherwise the fills above already showed "-". In lb mode weight is converted to kg and
        // height becomes feet plus inches in cm.
        if (validation()) {
            if (!PrefFile_calculation.isKglb_calculation(getContext())) {
                // Parses the fields rather than the preferences, the same way getCal does, but
                // stores the result in bmr instead of vBmr.
                double mweightlb = Double.parseDouble(weightEditText.getText().toString());
                double weight = Calc_Formula.convertLbToKg(mweightlb);

                int mheight_ft = Integer.parseInt(heightEditText.getText().toString());
                // The cast truncates: if the feet and inch conversions sum to 177.8 cm, height
                // becomes 177.
                int height = (int) (Calc_Formula.convertFootToCm(mheight_ft) + Calc_Formula.convertInchToCm(Double.parseDouble(height_inch_EditText.getText().toString())));

                bmr = Calc_Formula.getBMR(PrefFile_calculation.isMale_calculation(getContext()), weight, height, PrefFile_calculation.getAge_calculation(getContext()));
            }
            else {
                // Weight is parsed as a float and height as whole centimetres; a height such as
                // "170.5" has already failed validation, so this parse does not see it.
                bmr = Calc_Formula.getBMR(PrefFile_calculation.isMale_calculation(getContext()),  Float.parseFloat(weightEditText.getText().toString()), Integer.parseInt(heightEditText.getText().toString()), PrefFile_calculation.getAge_calculation(getContext()));
            }

            /* For Maintain weight calories */
            double maintaintxt = Calc_Formula.getMaintainWeight(bmr, selectedActivity);

            /* Find for other goal calories */
            double mildlosstxt = Calc_Formula.getSmoothWeightLoss(PrefFile_calculation.isMale_calculation(getContext()), maintaintxt);
            double losstxt = Calc_Formula.getFastWeightLoss(PrefFile_calculation.isMale_calculation(getContext()), maintaintxt);
            double smoothgain = Calc_Formula.getSmoothWeightGain(maintaintxt);

            /*===================
            Set value
             ===================*/

            /* Set Maintain weight */
            maintaineWeightResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(maintaintxt, 1)));
            /* Set smoothWeightLossResult */
            smoothWeightLossResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(mildlosstxt, 1)));
            /* Set fastWeightLosResult */
            fastWeightLoosResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(losstxt, 1)));
            /* set smoothWeightGainResult */
            smoothWeightGainResult_textView.setText( Calc_Formula.intformat(Calc_Formula.round(smoothgain,1)));
        }

        // Runs last so the gender and unit buttons match the preferences read above.
        setBtnBack();

        return view;
    }


    private void setBtnBack() {

        // Both images of a pair come from the same preference, so exactly one of each pair shows
        // as selected.
        gender_man_button_diet.setImageDrawable(PrefFile_calculation.isMale_calculation(getContext())? getResources().getDrawable(R.drawable.male):getResources().getDrawable(R.drawable.maleunselected) );
        gender_woman_button_diet.setImageDrawable(!PrefFile_calculation.isMale_calculation(getContext())? getResources().getDrawable(R.drawable.female3):getResources().getDrawable(R.drawable.female4) );

        // The selected unit gets the gradient background and white text; the other gets maleback
        // and dark blue.
        btnkg_diet.setBackground(PrefFile_calculation.isKglb_calculation(getContext())?
                getResources().getDrawable(R.drawable.gradiante_gotit):
                getResources().getDrawable(R.drawable.maleback));

        btnkg_diet.setTextColor(PrefFile_calculation.isKglb_calculation(getContext())? getResources().getColor(R.color.white):getResources().getColor(R.color.darkblue));
        btnlb_diet.setTextColor(!PrefFile_calculation.isKglb_calculation(getContext())? getResources().getColor(R.color.white):getResources().getColor(R.color.darkblue));

        btnlb_diet.setBackground(!PrefFile_calculation.isKglb_calculation(getContext())?
                getResources().getDrawable(R.drawable.gradiante_gotit):
                getResources().getDrawable(R.drawable.maleback));

    }

    @Override
    public void onClick(View view) {
        // The four checks are separate ifs, not else-ifs. Only one id can match a click, and the
        // gender branches return early when the fields are invalid.
        if (view.getId() == gender_woman_button_diet.getId()) {
            // Stored before setBtnBack and getCal run, because both read gender from preferences.
            PrefFile_calculation.setMale_calculation(getContext(),false);
            setBtnBack();

            if (!validation()) { setDefaultText();
                return;
            }else {getCal();}

        }if (view.getId() == gender_man_button_diet.getId()) {
            PrefFile_calculation.setMale_calculation(getContext(),true);
            setBtnBack();

            if (!validation()) { setDefaultText();
                return;
            }else {getCal();}

        } if (view.getId() == btnkg_diet.getId()) {
            // The unit is stored first, so the afterTextChanged calls fired by the clears below
            // validate with the kg rule, fail on the empty fields and show dashes. Nothing is
            // saved, because afterTextChanged returns before its saves.
            PrefFile_calculation.setKglb_calculation(getContext(),true);
            setBtnBack();
            height_inch_EditText.setVisibility(View.GONE);
            // Stored weight and height are not converted between units: the unit change drops them
            // and the user has to enter them again.
            weightEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");

            height_inch_Textdiet.setVisibility(View.GONE);
            weightTextdiet.setText(getContext().getResources().getString(R.string.Kg) );
            heightTextdiet.setText("cm");


        } if (view.getId() == btnlb_diet.getId()) {
            // Unlike the kg branch, setBtnBack runs at the end, after the fields are cleared. The
            // cleared fields fail validation in the same way and show dashes.
            PrefFile_calculation.setKglb_calculation(getContext(),false);
            height_inch_EditText.setVisibility(View.VISIBLE);
            weightEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");

            height_inch_Textdiet.setVisibility(View.VISIBLE);
            height_inch_Textdiet.setText("in");

            heightTextdiet.setText("ft");
            weightTextdiet.setText(getContext().getResources().getString(R.string.lb) );
            setBtnBack();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by all four fields and ignores which one changed: every edit revalidates the whole
     * form. Values are saved only when all fields are valid, so a half-typed entry never
     * overwrites the stored ones.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!validation() ) { setDefaultText();
            return;
        }

            // The inch value is saved only in lb mode, where validation has already required that
            // field to be non-empty.
            if (!PrefFile_calculation.isKglb_calculation(getContext()))
                PrefFile_calculation.setheight_inch_calculation(getContext(),Integer.parseInt(height_inch_EditText.getText().toString()));

            PrefFile_calculation.setAge_calculation(getContext(),Integer.parseInt(ageEditText.getText().toString()));
            PrefFile_calculation.setWeight_calculation(getContext(),Float.parseFloat(weightEditText.getText().toString()));
            PrefFile_calculation.setheight_calculation(getContext(),Integer.parseInt(heightEditText.getText().toString()));

            // getCal reads age from preferences, so the saves above must come first.
            getCal();
    }



    /**
     * Callers must pass validation first, because the parses here assume non-empty numeric text.
     * Weight and height come from the fields, while gender and age come from preferences. In lb
     * mode, weight is converted to kg and feet plus inches to whole cm before getBMR.
     */
    public void getCal() {

        if (!PrefFile_calculation.isKglb_calculation(getContext())) {
            double mweightlb = Double.parseDouble(weightEditText.getText().toString());
            double weight = Calc_Formula.convertLbToKg(mweightlb);

            int mheight_ft = Integer.parseInt(heightEditText.getText().toString());
            int height = (int) (Calc_Formula.convertFootToCm(mheight_ft) + Calc_Formula.convertInchToCm(Double.parseDouble(height_inch_EditText.getText().toString())));
            vBmr = Calc_Formula.getBMR(PrefFile_calculation.isMale_calculation(getContext()), weight, height, PrefFile_calculation.getAge_calculation(getContext()));
        }
        else {
            vBmr = Calc_Formula.getBMR(PrefFile_calculation.isMale_calculation(getContext()),  Float.parseFloat(weightEditText.getText().toString()), Integer.parseInt(heightEditText.getText().toString()), PrefFile_calculation.getAge_calculation(getContext()));
        }

        // The BMR is formatted directly, without the round(..., 1) step the goal values go
        // through.
        BMR_result_textView.setText(Calc_Formula.intformat(vBmr));


        /* For Maintain weight calories */
        double maintaintxt = Calc_Formula.getMaintainWeight(vBmr, selectedActivity);

        /* Find for other goal calories */
        double mildlosstxt = Calc_Formula.getSmoothWeightLoss(PrefFile_calculation.isMale_calculation(getContext()), maintaintxt);
        double losstxt = Calc_Formula.getFastWeightLoss(PrefFile_calculation.isMale_calculation(getContext()), maintaintxt);
        double smoothgain = Calc_Formula.getSmoothWeightGain(maintaintxt);

        /*===================
        Set value
         ===================*/

        /* Set Maintain weight */
        maintaineWeightResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(maintaintxt, 1)));
        /* Set smoothWeightLossResult */
        smoothWeightLossResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(mildlosstxt, 1)));
        /* Set fastWeightLosResult */
        fastWeightLoosResult_textView.setText(Calc_Formula.intformat(Calc_Formula.round(losstxt, 1)));
        /* set smoothWeightGainResult */
        smoothWeightGainResult_textView.setText( Calc_Formula.intformat(Calc_Formula.round(smoothgain,1)));



    }

    /**
     * Returns false instead of throwing, so callers can parse the fields afterwards. The unit
     * preference decides whether the inch field is required, and that field is only checked for
     * emptiness, never parsed here.
     */
    private boolean validation() {

        if (PrefFile_calculation.isKglb_calculation(getContext()))
            if (ageEditText.getText().toString().isEmpty() ||
                    weightEditText.getText().toString().isEmpty() ||
                    heightEditText.getText().toString().isEmpty())
                return false;

        if (!PrefFile_calculation.isKglb_calculation(getContext()))
            if (ageEditText.getText().toString().isEmpty() ||
                    weightEditText.getText().toString().isEmpty() ||
                    heightEditText.getText().toString().isEmpty() ||
                    height_inch_EditText.getText().toString().isEmpty())
                return false;

        // Reached only after the emptiness checks, so empty text never gets here. Only an exact
        // zero is rejected, and a lone "." in the weight field fails like an empty field.
        try {
            // Height must be a whole number: "170.5" throws and returns false, and "0" is rejected
            // explicitly.
            if (Double.parseDouble(weightEditText.getText().toString()) == 0 ||
                    Integer.parseInt(heightEditText.getText().toString()) == 0)
                return false;

            // Age must lie in 1 to 150: "0" and "151" fail, and "150" passes.
            if (Integer.parseInt(ageEditText.getText().toString()) <= 0 ||
                    Integer.parseInt(ageEditText.getText().toString()) > 150)
                return false;
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }


    /**
     * Clears the five result views but not the activity label, which keeps showing the current
     * choice.
     */
    private void setDefaultText() {

        BMR_result_textView.setText("-");
        /* Set Maintain weight */
        maintaineWeightResult_textView.setText("-");
        /* Set smoothWeightLossResult */
        smoothWeightLossResult_textView.setText("-");
        /* Set fastWeightLosResult */
        fastWeightLoosResult_textView.setText("-");
        /* set smoothWeightGainResult */
        smoothWeightGainResult_textView.setText( "-");
    }




}
