/*
 * Estimates body fat percentage from neck, waist and (for women) hip girths plus height, then
 * derives fat and lean mass and highlights one of four range cards. Gender and unit choice are not
 * held in fields; every method re-reads them from PrefFile_calculation, so a click handler must
 * store the new choice before it calls the methods that redraw. Each text edit and each gender
 * click runs validateBeforeBfpCalculation first, then either getBfpCalculation or setDefaultText.
 * Switching units clears the measurement fields, and those clears feed back through the text
 * watcher to reset the results.
 */
package com.obdevia.trackweight.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.PrefFile_calculation;

/**
 * The fragment is its own click listener and text watcher, so one instance handles every button
 * press and every edit in all seven input fields.
 */
public class BodyFatPercent_Fragment extends Fragment implements View.OnClickListener,TextWatcher {


    private Boolean gender;
    ImageView gender_man_button;
    ImageView gender_woman_button;
    Button btnkg_bfp,btnlb_bfp;
    private Boolean kglb;
    EditText ageEditText, weightEditText, heightEditText,neckEditText,waistEditText,hipEditText,height_inch_EditText;
    TextView result_fatMass_textView,result_fatPercent_textView,result_leanMass_textView,weightTextbfp,heightTextbfp,height_inch_Textbfp;
    ProgressBar progressBar;
    TextView fatLevel_low,fatLevel_normal,fatLevel_high,fatLevel_very_high,neckText,waisttext,hipText;
    LinearLayout linearhip;
    CardView cardlow,cardnormal,cardhigh,cardveryhigh;
    /**
     * Unit suffix appended to the fat and lean mass results, rebuilt on each calculation from the
     * stored kg/lb choice, with a leading space.
     */
    String kglb_val;
    public BodyFatPercent_Fragment() {
        // Required empty public constructor
    }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {


      // The view is not attached here (false) because the fragment manager attaches the returned
      // view itself.
      View view=inflater.inflate(R.layout.fragment_body_fat_percent, container, false);

      gender_woman_button=view.findViewById(R.id.gender_woman_button_bfp);
      gender_woman_button.setOnClickListener(this);
      gender_man_button=view.findViewById(R.id.gender_man_button_bfp);
      gender_man_button.setOnClickListener(this);

        btnkg_bfp=view.findViewById(R.id.btnkg_bfp);
        btnkg_bfp.setOnClickListener(this);
        btnlb_bfp=view.findViewById(R.id.btnlb_bfp);
        btnlb_bfp.setOnClickListener(this);

        //edit text of value
        ageEditText=view.findViewById(R.id.ageEditTextbfp);
        // Every input field shares this watcher, so an edit to any one of them recalculates from
        // all fields together.
        ageEditText.addTextChangedListener(this);

        weightEditText=view.findViewById(R.id.weightEditTextbfp);
        weightEditText.addTextChangedListener(this);

        heightEditText=view.findViewById(R.id.heightEditTextbfp);
        heightEditText.addTextChangedListener(this);
        height_inch_EditText=view.findViewById(R.id.height_inch_EditTextbfp);
        height_inch_EditText.addTextChangedListener(this);

        neckEditText=view.findViewById(R.id.neckEditText);
        neckEditText.addTextChangedListener(this);
        waistEditText=view.findViewById(R.id.waistEditText);
        waistEditText.addTextChangedListener(this);
        hipEditText=view.findViewById(R.id.hipEditText);
        hipEditText.addTextChangedListener(this);

        result_fatPercent_textView=view.findViewById(R.id.result_fatPercent_textView);
        result_leanMass_textView=view.findViewById(R.id.result_leanMass_textView);
        result_fatMass_textView=view.findViewById(R.id.result_fatMass_textView);

        fatLevel_low=view.findViewById(R.id.fatLevel_low);
        fatLevel_normal=view.findViewById(R.id.fatLevel_normal);
        fatLevel_high=view.findViewById(R.id.fatLevel_high);
        fatLevel_very_high=view.findViewById(R.id.fatLevel_very_high);

        linearhip=view.findViewById(R.id.linearhip);
        neckText=view.findViewById(R.id.neckText);
        waisttext=view.findViewById(R.id.waisttext);
        hipText=view.findViewById(R.id.hipText);
        cardlow=view.findViewById(R.id.cardlow);
        cardnormal=view.findViewById(R.id.cardnormal);
        cardhigh=view.findViewById(R.id.cardhigh);
        cardveryhigh=view.findViewById(R.id.cardveryhigh);

        progressBar = view.findViewById(R.id.progressBar1);

        weightTextbfp= view. findViewById(R.id. weightTextbfp);
        heightTextbfp=view.findViewById(R.id.heightTextbfp);
        height_inch_Textbfp=view.findViewById(R.id.height_inch_Textbfp);

        //lb and ft/in units selected
        if (!PrefFile_calculation.isKglb_calculation(getContext()))
        {

            // In lb mode the height is split into feet in heightEditText and inches in this extra
            // field, prefilled from the stored inch value; this setText already fires
            // afterTextChanged, which just resets the results while other fields are still empty.
            height_inch_EditText.setVisibility(View.VISIBLE);
            height_inch_EditText.setText(String.valueOf(PrefFile_calculation.getheight_inch_calculation(getContext())));
            neckText.setText("in");
            waisttext.setText("in");
            hipText.setText("in");
            height_inch_Textbfp.setVisibility(View.VISIBLE);
            height_inch_Textbfp.setText("in");
            heightTextbfp. setText("ft");
            weightTextbfp. setText(getContext().getResources().getString(R.string.lb));

        }
        // Women need a hip measurement in the formula, so the hip row is shown only when the
        // stored gender is not male.
        if (!PrefFile_calculation.isMale_calculation(getContext()))
        {
            linearhip.setVisibility(View.VISIBLE);
        }


        //setting values
        ageEditText.setText(String.valueOf(PrefFile_calculation.getAge_calculation(getContext())));
        // These setText calls come after every findViewById above because each one fires
        // afterTextChanged, which reads all fields and writes the result views and cards; weight
        // goes through Calc_Formula.format since it is fractional, while age and height are whole
        // numbers.
        weightEditText.setText(Calc_Formula.format( PrefFile_calculation.getWeight_calculation(getContext()) ));
        heightEditText.setText(String.valueOf(PrefFile_calculation.getheight_calculation(getContext())));

        // Run last so the gender images, unit buttons and range labels match the stored
        // preferences the fields were filled from.
        setBtnBack();
        setRange();


        return  view;

  }

    /**
     * Redraws both toggle pairs from preferences: the selected gender gets its filled image, and
     * the selected unit button gets the gradient background with white text while the other gets
     * the plain background with dark blue text.
     */
    private void setBtnBack()
    {
        gender_man_button.setImageDrawable(PrefFile_calculation.isMale_calculation(getContext())?getResources().getDrawable(R.drawable.male):getResources().getDrawable(R.drawable.maleunselected));
        gender_woman_button.setImageDrawable(!(PrefFile_calculation.isMale_calculation(getContext()))?getResources().getDrawable(R.drawable.female3):getResources().getDrawable(R.drawable.female4));


        btnkg_bfp.setBackground((PrefFile_calculation.isKglb_calculation(getContext()))?getResources().getDrawable(R.drawable.gradiante_gotit):getResources().getDrawable(R.drawable.maleback));
        btnkg_bfp.setTextColor((PrefFile_calculation.isKglb_calculation(getContext())?getResources().getColor(R.color.white):getResources().getColor(R.color.darkblue)));
        btnlb_bfp.setTextColor((!PrefFile_calculation.isKglb_calculation(getContext())?getResources().getColor(R.color.white):getResources().getColor(R.color.darkblue)));
        btnlb_bfp.setBackground((!PrefFile_calculation.isKglb_calculation(getContext()))?getResources().getDrawable(R.drawable.gradiante_gotit):getResources().getDrawable(R.drawable.maleback));

    }

    /**
     * Compares against each view's id rather than using a switch, so each branch is a separate if;
     * only one can match a given click.
     */
    @Override
    public void onClick(View v) {
      //gender select
      if(v.getId()==gender_woman_button.getId())
      {
          // The preference is written first because setBtnBack, setRange and
          // validateBeforeBfpCalculation all read gender from it; after this, validation also
          // requires the hip field.
          PrefFile_calculation.setMale_calculation(getContext(),false);
          setBtnBack();
          setRange();
          linearhip.setVisibility(View.VISIBLE);
     //calculation if all edit text field are filled
          if(!validateBeforeBfpCalculation()){
              // Missing or invalid input resets the results instead of leaving figures from the
              // previous gender on screen.
              setDefaultText();
              return;
          }

          getBfpCalculation();

      }
        if(v.getId()==gender_man_button.getId())
        {
            // Same order as the woman branch: store, redraw, then validate, which now ignores the
            // hidden hip field.
            PrefFile_calculation.setMale_calculation(getContext(),true);
            setBtnBack();
            setRange();
            linearhip.setVisibility(View.GONE);
            if(!validateBeforeBfpCalculation()){
                setDefaultText();
                return;
            }

            getBfpCalculation();
        }

        //unit button select
        if(v.getId()==btnkg_bfp.getId())
        {
            // The unit is stored before the fields are cleared, so each clear below fires
            // afterTextChanged under kg rules, fails validation on the empty fields and resets the
            // results.
            PrefFile_calculation.setKglb_calculation(getContext(),true);
            setBtnBack();
            // Values are cleared rather than converted, so the user re-enters them in the new
            // unit; age is kept.
            weightEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");
            waistEditText.setText("");
            neckEditText.setText("");
            hipEditText.setText("");
            // Metric height is a single centimetre field, so the inch field and its label are
            // hidden.
            height_inch_EditText.setVisibility(View.GONE);
            neckText.setText("cm");
            waisttext.setText("cm");
            hipText.setText("cm");
            height_inch_Textbfp.setVisibility(View.GONE);
            heightTextbfp. setText("cm");
            weightTextbfp. setText(getContext().getResources().getString(R.string.Kg));

        }
        if(v.getId()==btnlb_bfp.getId())
        {
            // As with kg, the unit is stored before clearing, so the watcher validates under lb
            // rules, where the inch field is also required.
            PrefFile_calculation.setKglb_calculation(getContext(),false);
            weightEditText.setText("");
            heightEditText.setText("");
            height_inch_EditText.setText("");
            waistEditText.setText("");
            neckEditText.setText("");
            hipEditText.setText("");
            weightTextbfp. setText(getContext().getResources().getString(R.string.lb));
            setBtnBack();
            height_inch_EditText.setVisibility(View.VISIBLE);
            neckText.setText("in");
            waisttext.setText("in");
            hipText.setText("in");
            height_inch_Textbfp.setVisibility(View.VISIBLE);
            height_inch_Textbfp.setText("in");
            heightTextbfp. setText("ft");
        }

    }


    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The changed text s is not used; validation and calculation always read every field, so
        // whichever field changed, the full result is recomputed.
        if(!validateBeforeBfpCalculation()){
            setDefaultText();
            return;
        }

        getBfpCalculation();
    }
// SET BODY FAT PERCENT RANGE
    private void setRange() {

        // Swaps the four range label texts to the female or male set; the thresholds in
        // getBfpCalculation follow the same gender split.
        if (!PrefFile_calculation.isMale_calculation(getContext())) {

            fatLevel_low.setText(getContext().getResources().getString(R.string._21));
            fatLevel_normal.setText(getContext().getResources().getString(R.string._21_33));
            fatLevel_high.setText(getContext().getResources().getString(R.string._33_39));
            fatLevel_very_high.setText(getContext().getResources().getString(R.string._39));
        }
        else
        {
            fatLevel_low.setText(getContext().getResources().getString(R.string._8));
            fatLevel_normal.setText(getContext().getResources().getString(R.string._8_19));
            fatLevel_high.setText(getContext().getResources().getString(R.string._19_25));
            fatLevel_very_high.setText(getContext().getResources().getString(R.string._25));
        }

    }



    //Calculation
    public void  getBfpCalculation()
    {
        double bfp;
        // Weight is parsed as float and widened; it stays in whatever unit the user chose and is
        // only used for the mass results and progress bar.
        double weight=Float.parseFloat(weightEditText.getText().toString());//user weight
        // In lb mode this field holds feet, not centimetres; the variable only holds centimetres
        // after the conversion below.
        int height_cm=Integer.parseInt(heightEditText.getText().toString());//user height
        if (!PrefFile_calculation.isKglb_calculation(getContext())) {// if user select feet and inch


            kglb_val=" "+getContext().getResources().getString(R.string.lb);
            // A non-empty inch field is guaranteed by validation in lb mode.
            int height_feet_inch=Integer.parseInt(height_inch_EditText.getText().toString());
            // Feet and inches are each converted to centimetres and summed, then the cast
            // truncates to whole centimetres, e.g. 5 ft plus 10 in becomes one int, which is what
            // getBfpFromNeckWaist receives as height.
            height_cm =
                    (int) (Calc_Formula.convertFootToCm(height_cm) + Calc_Formula.convertInchToCm(height_feet_inch));
            // The inch value is saved only here, in lb mode, so the next onCreateView can refill
            // the inch field.
            PrefFile_calculation.setheight_inch_calculation(getContext(), Integer.parseInt(height_inch_EditText.getText().toString()));//save inch value

        }else {
            kglb_val=" "+getContext().getResources().getString(R.string.Kg);
        }
        //get bfp from neck waist calc for male and female
        if(PrefFile_calculation.isMale_calculation(getContext()))
        {
            // Men pass 0.0 for hip because the hip field is hidden and not validated for them; the
            // unit and gender flags go to the formula exactly as stored.
            bfp=Calc_Formula.getBfpFromNeckWaist(
                    PrefFile_calculation.isKglb_calculation(getContext()),PrefFile_calculation.isMale_calculation(getContext()),
                    Double.parseDouble(neckEditText.getText().toString()),Double.parseDouble(waistEditText.getText().toString()),0.0,height_cm
            );
        }
        else
        {
            bfp=  Calc_Formula.getBfpFromNeckWaist(PrefFile_calculation.isKglb_calculation(getContext()),PrefFile_calculation.isMale_calculation(getContext()),
                    Double.parseDouble(neckEditText.getText().toString()),Double.parseDouble(waistEditText.getText().toString()),
                    Double.parseDouble(hipEditText.getText().toString()),height_cm
            );
        }
        //  if bfp calculate -1 then show default 0.0
        if (bfp == -1) {

            setDefaultText();
        }
        else{

            Log.d("BodyFatPercentage","bfp:"+String.valueOf(bfp));
            // Shown rounded to one decimal place, while the unrounded bfp drives the masses and
            // the card thresholds.
            result_fatPercent_textView.setText(Calc_Formula.format(Calc_Formula.round(bfp,1))+"%");


            //calculating Fat Mass
            double fatmass=Calc_Formula.getFatMass(bfp,weight);
            //calculating Lean Mass
            double leanmass =Calc_Formula.getLeanMass(fatmass,weight);

            // Both masses carry the same suffix as the weight field, since they are derived from
            // that weight value.
            result_fatMass_textView.setText(Calc_Formula.format(fatmass)+kglb_val);
            result_leanMass_textView.setText(Calc_Formula.format(leanmass)+kglb_val);

            //progress bar according to user weight
            progressBar.setMax((int) weight);
            // Both values are truncated to int, e.g. weight 80.6 and fat mass 16.3 give a bar of
            // max 80 filled to 16.
            progressBar.setProgress((int) fatmass);

        }


        // Age, weight and height are saved even when bfp is -1; the height saved is the field as
        // typed, so in lb mode it is the feet value, not the converted centimetres.
        PrefFile_calculation.setAge_calculation(getContext(),Integer.parseInt(ageEditText.getText().toString()));
        PrefFile_calculation.setWeight_calculation(getContext(),Float.parseFloat(weightEditText.getText().toString()));
        PrefFile_calculation.setheight_calculation(getContext(),Integer.parseInt(heightEditText.getText().toString()));


        // A result of -1 keeps the default text and leaves every card plain.
        if (bfp == -1)
            return;

        //Woman show Colour in card according to calculate result
        if (!PrefFile_calculation.isMale_calculation(getContext())){
            // Female bands: below 21, 21 up to 33, 33 up to 39, and 39 or more; each branch
            // highlights one card and resets the other three, e.g. bfp 33.0 lights the high card.
            if(bfp<21)
            {
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

            }
            else if(bfp >=21 && bfp <33){
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
            }else if(bfp >=33 && bfp <39){
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
            }
            else if(bfp >=39)
            {
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
            }
        }

        else {
            // Male bands: below 8, 8 up to 19, 19 up to 25, and 25 or more; a lower bound belongs
            // to the higher band, so bfp 19.0 lights the high card, not the normal one.
            if (bfp < 8) {
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

            } else if (bfp >= 8 && bfp < 19) {
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
            } else if (bfp >= 19 && bfp < 25) {
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
            } else if (bfp >= 25) {
                cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
                cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_color_back));
            }
        }
    }

//if all field are not filled then set default text
    private boolean validateBeforeBfpCalculation() {
        // Empty checks come first, split by unit (lb mode also needs the inch field) and by gender
        // (women also need hip), so the numeric parsing below only sees non-empty text.
        if (PrefFile_calculation.isKglb_calculation(getContext()) && (ageEditText.getText().toString().isEmpty() || weightEditText.getText().toString().isEmpty() || heightEditText.getText().toString().isEmpty()))
            return false;
        if (!PrefFile_calculation.isKglb_calculation(getContext()) && (ageEditText.getText().toString().isEmpty() || weightEditText.getText().toString().isEmpty() || heightEditText.getText().toString().isEmpty() || height_inch_EditText.getText().toString().isEmpty()))
            return false;
        if (PrefFile_calculation.isMale_calculation(getContext()) && (neckEditText.getText().toString().isEmpty() || waistEditText.getText().toString().isEmpty()))
            return false;
        if (!PrefFile_calculation.isMale_calculation(getContext()) && (neckEditText.getText().toString().isEmpty() || waistEditText.getText().toString().isEmpty() || hipEditText.getText().toString().isEmpty()))
            return false;

        // Height must be positive, age must be between 1 and 150 inclusive, and weight and every
        // required measurement must be non-zero. A lone "." in a decimal field is not a number
        // yet and fails like an empty field.
        try {
            // Height and age are parsed as integers, so a decimal point typed into either field
            // throws and is caught below as invalid input.
            if (Integer.parseInt(heightEditText.getText().toString()) <= 0)
                return false;
            if (Integer.parseInt(ageEditText.getText().toString()) <= 0 || Integer.parseInt(ageEditText.getText().toString()) > 150)
                return false;
            // A weight of 0 or 0.0 fails here; a negative value cannot be rejected by this check,
            // since only equality with zero is tested.
            if (Double.parseDouble(weightEditText.getText().toString()) == 0 || Integer.parseInt(heightEditText.getText().toString()) == 0)
                return false;
            // Required girths are checked by gender in the same way as the empty checks above, so
            // the hidden hip field never blocks a male result.
            if (PrefFile_calculation.isMale_calculation(getContext()) && (Double.parseDouble(neckEditText.getText().toString()) == 0 || Double.parseDouble(waistEditText.getText().toString()) == 0))
                return false;
            if (!PrefFile_calculation.isMale_calculation(getContext()) && (Double.parseDouble(neckEditText.getText().toString()) == 0 || Double.parseDouble(waistEditText.getText().toString()) == 0 || Double.parseDouble(hipEditText.getText().toString()) == 0))
                return false;
        } catch (NumberFormatException e) {
            // Any unparsable value falls back to the same outcome as an empty field, so callers
            // only need to handle false.
            return false;
        }

        return true;
    }

    /**
     * Resets the bar, the placeholder texts and all four cards to the plain background, so no
     * range stays highlighted from an earlier result.
     */
    private void setDefaultText() {
        progressBar.setProgress(0);
        result_fatPercent_textView.setText("0.0%");
        result_fatMass_textView.setText("-");
        result_leanMass_textView.setText("-");
        cardlow.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
        cardnormal.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
        cardhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));
        cardveryhigh.setBackground(getContext().getResources().getDrawable(R.drawable.card_back));

    }

}
