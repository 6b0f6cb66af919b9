/*
 * Runs a waist-to-height calculator screen: it reads age, waist and height (centimetres, or whole
 * feet plus inches) from four text fields, checks them, computes a ratio and an ideal waist
 * through Calc_Formula, and highlights one of five range cards. Unit mode, gender, age and height
 * are kept in the PrefFile_calculation preferences, and the methods read them back from there
 * instead of keeping their own flags. Edits to any field reach afterTextChanged, which validates,
 * saves age and height, then recomputes. Gender and unit buttons go through onClick. Wherever
 * validation fails, results reset to "-" and all cards are unhighlighted.
 */
package com.obdevia.trackweight.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;

import static com.obdevia.trackweight.Model.Calc_Formula.*;
import static com.obdevia.trackweight.Utils.PrefFile_calculation.*;

/**
 * Serves as the single click listener for all four buttons and the single text watcher for all
 * four input fields, so each callback must work out from the view id or the current field contents
 * what to do.
 */
public class WaistToHeight_Fragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Gender image buttons; which one looks selected comes only from the saved male flag, via
     * setBtnBack.
     */
    ImageView gender_man_button_whtr,
                gender_woman_button_whtr;
    /**
     * heightEditText holds centimetres in metric mode but whole feet in imperial mode;
     * height_inch_EditText holds the extra inches and is only required and shown in imperial mode.
     */
    EditText ageEditText,
            heightEditText,
            height_inch_EditText,
            waistEditText;
    /**
     * Five range cards; after a successful calculation one gets card_color_back and the rest
     * card_back, and after failed validation all get card_back.
     */
    CardView cardunderwieght,
            cardnormalweight,
            cardoverweight,
            cardobese,
            cardmorbidltobese;
    /**
     * The *_index_textView labels show the band limits from getRange; waisttext, heightTextwhrt
     * and height_inch_Textwhrt show the unit next to each input.
     */
    TextView underWeight_textView,
                normal_textView,
                overWeight_textView,
                obese_textView,
                morbidlyObesetex_TextView,
                WHTR_result_textView,
                idealWaist_result_textView,
                underWeight_index_textView,
                normal_index_textView,
                overWeight_index_textView,
                obese_index_textView,
                morbidlyObesetex_index_TextView,
                waisttext,
                height_inch_Textwhrt,
                heightTextwhrt;
    /**
     * The KG button selects metric mode (isKglb_calculation true, heights in cm); the LB button
     * selects feet and inches.
     */
    Button  btnKG_whtr,btnLB_whtr;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_waist_to_height , container,false);


        gender_woman_button_whtr = view.findViewById(R.id.gender_woman_button_whrt);
        gender_woman_button_whtr.setOnClickListener(this);


        gender_man_button_whtr = view.findViewById(R.id.gender_man_button_whrt);
        gender_man_button_whtr.setOnClickListener(this);

        btnKG_whtr= view.findViewById(R.id.btnKG_whtr);
        btnKG_whtr.setOnClickListener(this);

        btnLB_whtr =view.findViewById(R.id.btnLB_whtr);
        btnLB_whtr.setOnClickListener(this);

        ageEditText = view.findViewById(R.id.ageEditTextwhrt);
        // Watchers are attached before any field is filled, so every later setText in this method
        // already runs afterTextChanged.
        ageEditText.addTextChangedListener(this);

        waistEditText = view.findViewById(R.id.waistEditTextwhrt);
        waistEditText.addTextChangedListener(this);

        heightEditText = view.findViewById(R.id.heightEditTextwhrt);
        heightEditText.addTextChangedListener(this);

        height_inch_EditText = view.findViewById(R.id.height_inch_EditTextwhrt);
        height_inch_EditText.addTextChangedListener(this);

        // The result views and the cards below must be looked up before the first setText, because
        // afterTextChanged can write to them through setDefaultText or getWaistratio_idealWaist.
        WHTR_result_textView = view.findViewById(R.id.WHTR_result_textView);
        idealWaist_result_textView = view.findViewById(R.id.idealWaist_result_textView);


        underWeight_textView = view.findViewById(R.id.underWeight_textView);
        normal_textView = view.findViewById(R.id.normal_textView);
        overWeight_textView = view.findViewById(R.id.overWeight_textView);
        obese_textView = view.findViewById(R.id.obese_textView);
        morbidlyObesetex_TextView = view.findViewById(R.id.morbidlyObesetex_TextView);


        //index value
        underWeight_index_textView = view.findViewById(R.id.underWeight_index_textView);
        normal_index_textView = view.findViewById(R.id.normal_index_textView);
        overWeight_index_textView = view.findViewById(R.id.overWeight_index_textView);
        obese_index_textView = view.findViewById(R.id.obese_index_textView);
        morbidlyObesetex_index_TextView = view.findViewById(R.id.morbidlyObesetex_index_TextView);
        waisttext =view.findViewById(R.id.waistTextwhrt);

//        cards for Range
        cardunderwieght = view.findViewById(R.id.cardunderwieght);
        cardnormalweight = view.findViewById(R.id.cardnormalweight);
        cardoverweight = view.findViewById(R.id.cardoverweight);
        cardobese = view.findViewById(R.id.cardobese);
        cardmorbidltobese = view.findViewById(R.id.cardmorbidltobese);
        heightTextwhrt=view.findViewById(R.id.heightTextwhrt);
        height_inch_Textwhrt=view.findViewById(R.id.height_inch_Textwhrt);

        // In imperial mode the inch field and inch label are shown and the labels switch to ft/in;
        // in metric mode the labels stay as the layout defines them.
        if (!isKglb_calculation(getContext()))
        {
            //        set height (inch) edittext
            height_inch_EditText.setVisibility(View.VISIBLE);
            // Restores the saved inch value; this setText already fires afterTextChanged.
            height_inch_EditText.setText(String.valueOf(getheight_inch_calculation(getContext())));

            //        in EditText
            waisttext.setText("in");
            height_inch_Textwhrt.setVisibility(View.VISIBLE);
            height_inch_Textwhrt.setText("in");
            heightTextwhrt.setText("ft");

        }




        // Age and height are restored in both modes, but the waist field is not filled here. The
        // same height preference holds centimetres or feet, depending on the mode that was active
        // when it was saved.
        ageEditText.setText(String.valueOf(getAge_calculation(getContext())));
        heightEditText.setText(String.valueOf(getheight_calculation(getContext())));

        //        set button back color
        setBtnBack();
        // Range labels depend only on gender, so they are set here and again on each gender click,
        // never on text edits.
        getRange(isMale_calculation(getContext()));

        return view;
    }


    @Override
    public void onClick(View v) {
        // The gender choice is saved first because setBtnBack, getRange and
        // getWaistratio_idealWaist all read it from preferences. Range labels update even when the
        // inputs are invalid; only the results depend on validation.
        if (v.getId() == gender_woman_button_whtr.getId()) {
            setMale_calculation(getContext(), false);
            setBtnBack();
            getRange(isMale_calculation(getContext()));
            if (!validation()){
                setDefaultText();
                return;
            }
            getWaistratio_idealWaist();

        }
        if (v.getId() == gender_man_button_whtr.getId()) {
            setMale_calculation(getContext(), true);
            setBtnBack();
            getRange(isMale_calculation(getContext()));
            if (!validation()){
                setDefaultText();
                return;
            }
            getWaistratio_idealWaist();

        }
        // Switching to metric hides the inch field and clears waist and both height fields, since
        // their values were in the other unit. Each cleared field fires afterTextChanged, which
        // fails validation on the empty waist and resets results and cards.
        if (v.getId() == btnKG_whtr.getId()) {
            setKglb_calculation(getContext(), true);
            setBtnBack();

//            in EditText
            height_inch_EditText.setVisibility(View.GONE);
            waistEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");
            waisttext.setText("cm");
            height_inch_Textwhrt.setVisibility(View.GONE);
            heightTextwhrt.setText("cm");
        }
        if (v.getId() == btnLB_whtr.getId())
        {
            // Same clearing as the metric branch but showing the inch field; setBtnBack runs last
            // here, which makes no difference because it reads only preferences.
            setKglb_calculation(getContext(),false);




//            in EditText
            height_inch_EditText.setVisibility(View.VISIBLE);
            waistEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");
            waisttext.setText("in");
            height_inch_Textwhrt.setVisibility(View.VISIBLE);
            height_inch_Textwhrt.setText("in");
            heightTextwhrt.setText("ft");

            setBtnBack();
        }

    }
    //    set gender images and background of lb and KG for the current selection
    private void setBtnBack() {

        gender_man_button_whtr.setImageDrawable(isMale_calculation(getContext())? getResources().getDrawable(R.drawable.male) : getResources().getDrawable(R.drawable.maleunselected));
        gender_woman_button_whtr.setImageDrawable(!isMale_calculation(getContext())? getResources().getDrawable(R.drawable.female3) :getResources().getDrawable(R.drawable.female4));


//          set back lb and kg selector button
        btnKG_whtr.setBackground(isKglb_calculation(getContext()) ? getResources().getDrawable(R.drawable.gradiante_gotit)  : getResources().getDrawable(R.drawable.maleback));
        btnKG_whtr.setTextColor(isKglb_calculation(getContext())?getResources().getColor(R.color.white): getResources().getColor(R.color.darkblue));
        btnLB_whtr.setTextColor(!isKglb_calculation(getContext())?getResources().getColor(R.color.white): getResources().getColor(R.color.darkblue));
        btnLB_whtr.setBackground(!isKglb_calculation(getContext())? getResources().getDrawable(R.drawable.gradiante_gotit): getResources().getDrawable(R.drawable.maleback));


    }
    /**
     * Returns true only when the fields the current unit mode needs are non-empty and pass the
     * numeric checks below. Example in metric mode: age 30, waist 80.5, height 175 gives true;
     * height 175.5 makes Integer.parseInt throw and gives false. In imperial mode an empty inch
     * field also gives false.
     */
    private boolean validation() {
        if (isKglb_calculation(getContext())) {

            if (ageEditText.getText().toString().isEmpty()||
                    waistEditText.getText().toString().isEmpty() ||
                    heightEditText.getText().toString().isEmpty()
                     ) {

                return false;
            }
        }
        else  if (!isKglb_calculation(getContext())){

            if (ageEditText.getText().toString().isEmpty()||
                    waistEditText.getText().toString().isEmpty() ||
                    heightEditText.getText().toString().isEmpty()||
                    height_inch_EditText.getText().toString().isEmpty()
            ) {
                return false;
            }
        }
           // Both unit modes share these numeric checks. A zero waist or zero height is rejected.
           // In feet-and-inches mode the height field holds feet, so 0 ft 11 in is refused, and
           // the inch field is never range-checked. Waist is parsed as a decimal, height and age
           // as whole numbers. Age must be 1 to 150 inclusive; 0 or 151 ends at the final false.
           // A lone "." in the waist field is not a number yet and fails like an empty field.
           try {
               if ((Double.parseDouble(waistEditText.getText().toString()) == 0)||
                           (Integer.parseInt(heightEditText.getText().toString()) == 0))
               {
                    return false;
               }
               else if(Integer.parseInt(ageEditText.getText().toString()) > 0 && Integer.parseInt(ageEditText.getText().toString()) <= 150)
               {return true;
               }
           } catch (NumberFormatException e) {
               return false;
           }

    return false;
    }
//    set default text when validation failed
private void setDefaultText() {
        WHTR_result_textView.setText("-");
        idealWaist_result_textView.setText("-");
    //                    underWeight card
    cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

    //                    normalWeight card
        cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

    //                    overWeight card
        cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

   //                    obese card
        cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));


    //                    morbidltobese card
        cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

    }
    /**
     * Unused; only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Unused for the same reason.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for edits to any of the four watched fields, so s is ignored and every field is
     * re-read. Valid values are saved before recomputing, which lets onCreateView restore them
     * next time; invalid input is never saved.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!validation()){
            setDefaultText();
            return;
        }

        if (!isKglb_calculation(getContext())){

            // The inch value is saved only in imperial mode, so a metric session leaves the last
            // saved inches unchanged.
            setheight_inch_calculation(getContext(),Integer.parseInt(height_inch_EditText.getText().toString()));
        }
        setAge_calculation(getContext(), Integer.parseInt(ageEditText.getText().toString()));
        // Height is saved as a whole number in the current unit: centimetres in metric mode, feet
        // in imperial mode.
        setheight_calculation(getContext(),Integer.parseInt(heightEditText.getText().toString()));
        getWaistratio_idealWaist();

    }

    /**
     * Fills the five band labels from fixed per-gender limits. For a man the normal label reads
     * "0.43  -  0.53", with two spaces on each side because " - " sits between the format's own
     * spaces. These numbers are separate from the constants getWaistratio_idealWaist uses for
     * highlighting, so editing one set does not change the other.
     */
    public void getRange(boolean isMale) {
        float  underweight,
                normal,
                overweight,
                obese;


        if (!isMale) {
            underweight = 0.42f;
            normal       = 0.49f;
            overweight  = 0.54f;
            obese        = 0.58f;
        } else {
            underweight = 0.43f;
            normal       = 0.53f;
            overweight = 0.58f;
            obese        = 0.63f;
        }
       // String.format uses the default locale, so some locales print a comma as the decimal
       // separator, for example "<  0,42".
       underWeight_index_textView.setText(String.format("%s %.2f","< ",underweight));
       normal_index_textView.setText(String.format("%.2f %s %.2f",underweight," - " ,normal));
       overWeight_index_textView.setText(String.format("%.2f %s %.2f",normal," - " ,overweight));
       obese_index_textView.setText(String.format("%.2f %s %.2f",overweight," - " ,obese));
       morbidlyObesetex_index_TextView.setText(String.format("%s %.2f","> ",obese));

    }
    /**
     * Callers must run validation first: the fields are parsed here without catching
     * NumberFormatException, and a zero height or waist would already have been refused there.
     */
    public void getWaistratio_idealWaist() {

            double  height =Double.parseDouble(heightEditText.getText().toString());
            String unit ;
            // In imperial mode height becomes total inches: the inch field plus the feet value
            // converted by Calc_Formula.convertFootToInch. The waist is then read as inches too,
            // so both values passed to getWaist_ratio share one unit.
            if (!isKglb_calculation(getContext())) {
                double height_inch = Double.parseDouble(height_inch_EditText.getText().toString());

                height_inch = height_inch + Calc_Formula.convertFootToInch(height);
                height = height_inch;
                unit  = " in";
            }
            else {
                unit = " cm";
            }

        // The waist measurement, in the same unit as height.
        double waist =Double.parseDouble(waistEditText.getText().toString());


        // getWaist_ratio receives height first, then waist.
        double waist_ratio = getWaist_ratio(height, waist);
        // The ideal waist uses ratio .54 for men and .50 for women with the height in the current
        // unit, and the unit suffix shown after it matches that mode.
        double idealWaist= getWaistFromRatio(isMale_calculation(getContext()) ? .54 : .50, height);

        // The shown text comes from format2decimalwithoutroundoff, but the band checks below
        // compare the full double, not the displayed value.
        WHTR_result_textView.setText(format2decimalwithoutroundoff(waist_ratio));
        idealWaist_result_textView.setText("< " + format(idealWaist)+unit);


        // set Range for WRHT
        if (!isMale_calculation(getContext())) {
            if (waist_ratio < LOWER_IDEAL) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
            }

            else if (waist_ratio >= LOWER_IDEAL && waist_ratio < UPPER_IDEAL_WH_FEMALE) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));


            }

            else if(waist_ratio >= UPPER_IDEAL_WH_FEMALE && waist_ratio<.54) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));


            }
           else if(waist_ratio >= .54 && waist_ratio<.58) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

            }
            else if (waist_ratio >= .58){

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
            }

        }

         else
        {
            // Male bands use the fixed limits .43, .58 and .63, matching getRange's male labels,
            // with UPPER_IDEAL_WH_MALE as the bound between the normal and overweight cards. Lower
            // bounds are inclusive here as in the female chain.
            if (waist_ratio <  .43) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
            }

            else if (waist_ratio >= .43 && waist_ratio < UPPER_IDEAL_WH_MALE) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));


            }

            else if(waist_ratio >= UPPER_IDEAL_WH_MALE && waist_ratio<.58) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));


            }
            else if(waist_ratio >= .58 && waist_ratio<.63) {

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

            }
            else if (waist_ratio >= .63){

//                    underWeight card
                cardunderwieght.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    normalWeight card
                cardnormalweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    overWeight card
                cardoverweight.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    obese card
                cardobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

//                    morbidltobese card
                cardmorbidltobese.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
            }
        }

    }
}
