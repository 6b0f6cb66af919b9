/*
 * Edits the stored user profile: sex, birth date, height and the kg/lb unit flag. onCreate loads
 * the values from AppPref, the fields hold the user's pending choices as they tap, and the save
 * button writes them back only after its checks pass. setBtnBack repaints the sex images and unit
 * buttons from ismale and isKglb, so it runs after each change to either. Height shows as one
 * centimetre field in metric mode, or as feet plus inches in imperial mode. Switching units
 * converts the current field text in place, and saving stores height both in centimetres and in
 * inches before opening SettingActivty and finishing this screen.
 */
package com.obdevia.trackweight.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevia.trackweight.Model.Calc_Formula;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.Constants;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.DatePickerDialogListener;

public class EditUserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView male, female;
    EditText height, height_inch;
    TextView birthdate;
    Button kg, lb;
    Button saveprofile;
    /**
     * ismale and isKglb hold the unsaved choices that setBtnBack draws and the save branch writes;
     * startKgLb is only read once from the prefs in onCreate.
     */
    boolean ismale, isKglb, startKgLb;
    Context context;
    String strSuffixKgLb;
    RelativeLayout relDatePicker;
    /**
     * Birth date in epoch milliseconds; it starts as the stored value and changes only through the
     * date picker callback, so this, not the label text, is what gets saved.
     */
    long date_in_milis;
    TextView heightText, height_inch_Text;
    DatabaseHelper db;
    /**
     * Set to true as soon as the save button is tapped; nothing in this class clears it.
     */
    public static boolean shouldChartReload = false;
    RelativeLayout adview;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);

        context = this;
        db = new DatabaseHelper(context);

        adview = findViewById(R.id.adView);
        Ad_Constants.loadBannerAd(context, adview);

        toolbar = findViewById(R.id.toolbaruser);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed so it behaves like the system
                // back key and leaves without saving.
                onBackPressed();
            }
        });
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

        height = findViewById(R.id.heightEditText);
        height_inch = findViewById(R.id.height_inch_EditText);

        heightText = findViewById(R.id.heightText);
        height_inch_Text = findViewById(R.id.height_inch_Text);

        startKgLb = AppPref.isKglb(context);
        isKglb = AppPref.isKglb(context);
        ismale = AppPref.isMale(context);

        // Metric mode shows the height as whole centimetres and hides the inch field and its
        // label.
        if (AppPref.isKglb(context)) {
            int heightInCM = AppPref.getheightInCm(context);
            heightText.setText("cm");
            height_inch.setVisibility(View.GONE);
            height_inch_Text.setVisibility(View.GONE);
            height.setText(String.valueOf(heightInCM));
        } else {
            heightText.setText("ft");
            height_inch_Text.setVisibility(View.VISIBLE);

            int heightInCm = AppPref.getheightInCm(context);

            height_inch.setVisibility(View.VISIBLE);

            // Split the stored height into whole feet and the remaining inches
            double _heightInFoot = Calc_Formula.convertCmToFoot(heightInCm);
            // The cast truncates to whole feet, and only the fractional remainder goes to
            // convertFootToInch and is rounded to zero decimals; for example, 5.6 ft gives 5 in
            // the feet field and 0.6 ft rounded to whole inches in the inch field.
            int _heightInFooNoDecimal = (int) _heightInFoot;
            int _heightInInch = (int) Calc_Formula.round(Calc_Formula.convertFootToInch(_heightInFoot - _heightInFooNoDecimal), 0);
            height.setText(String.valueOf(_heightInFooNoDecimal));
            height_inch.setText(String.valueOf(_heightInInch));
        }
        // The label shows the formatted date, while date_in_milis keeps the raw millisecond value.
        birthdate.setText(Constants.getFormattedDate(AppPref.getBirthdate(context), Constants.DATE_FORMAT_DATE));
        date_in_milis = AppPref.getBirthdate(context);

        kg = findViewById(R.id.measureSystemButton_metric);
        kg.setOnClickListener(this);

        lb = findViewById(R.id.measureSystemButton_imperial);
        lb.setOnClickListener(this);

        // Only the button for the other unit is enabled, so tapping the current unit again cannot
        // run a conversion a second time.
        kg.setEnabled(!isKglb);
        lb.setEnabled(isKglb);

        setBtnBack();
    }

    @Override
    public void onClick(View v) {

        // These are separate ifs, one per clickable view; only the branch whose view matches v
        // does anything.
        if (v == male) {
            this.ismale = true;
            setBtnBack();
        }

        if (v == female) {
            this.ismale = false;
            setBtnBack();
        }

        if (v == kg) {
            // Both fields are read below, so an empty one keeps the unit as it is.
            if (height.getText().toString().isEmpty() || height_inch.getText().toString().isEmpty()) {
                Toast.makeText(EditUserProfileActivity.this, "Height should not empty", Toast.LENGTH_SHORT).show();
                return;
            }
            this.isKglb = true;
            setBtnBack();

            // Feet become inches, the inch field is added, and the total becomes centimetres; the
            // int cast drops the fraction, so 170.9 cm would show as 170.
            int ft = Integer.parseInt(height.getText().toString());
            int inch = Integer.parseInt(height_inch.getText().toString());

            int tempinch = (int) Calc_Formula.convertFootToInch(ft);
            int inchTotal = inch + tempinch;
            double _heightInCm = Calc_Formula.convertInchToCm(inchTotal);
            int shortForm = (int) _heightInCm;

            height_inch.setVisibility(View.GONE);
            height.setText(String.valueOf(shortForm));

            // The hidden inch field holds zero instead of the old inches until the lb branch
            // refills it.
            height_inch.setText("0");
            heightText.setText("cm");
            height_inch_Text.setVisibility(View.GONE);
            kg.setEnabled(false);
            lb.setEnabled(true);
        }
        if (v == lb) {
            // Only the centimetre field is read here, because the inch field is hidden in metric
            // mode.
            if (height.getText().toString().isEmpty()) {
                Toast.makeText(EditUserProfileActivity.this, "Height should not empty", Toast.LENGTH_SHORT).show();
                return;
            }
            this.isKglb = false;
            setBtnBack();

            heightText.setText("ft");
            height_inch_Text.setVisibility(View.VISIBLE);

            // The whole feet and the rounded remainder fill the two fields, as in onCreate.
            double _heightInFoot = Calc_Formula.convertCmToFoot(Integer.parseInt(height.getText().toString()));

            int _heightInFooNoDecimal = (int) _heightInFoot;
            int _heightInInch = (int) Calc_Formula.round(Calc_Formula.convertFootToInch(_heightInFoot - _heightInFooNoDecimal), 0);

            height_inch.setVisibility(View.VISIBLE);
            height.setText(String.valueOf(_heightInFooNoDecimal));
            height_inch.setText(String.valueOf(_heightInInch));
            lb.setEnabled(false);
            kg.setEnabled(true);
        }

        if (v == relDatePicker || v == birthdate) {
            // The picker starts at the date parsed back from the label with showDatePattern.
            Constants.showDatePickerDialog(EditUserProfileActivity.this, Constants.getDateinMillis(birthdate.getText().toString(), Constants.showDatePattern), System.currentTimeMillis(), false, new DatePickerDialogListener() {
                @Override
                public void onDateChanged(long new_date_in_milis) {
                    // Updates the millisecond value and the label together so the saved date
                    // matches what is shown.
                    date_in_milis = new_date_in_milis;
                    birthdate.setText(Constants.getFormattedDate(new_date_in_milis, Constants.DATE_FORMAT_DATE));
                }
            });

        }

        if (v == saveprofile) {
            EditUserProfileActivity.shouldChartReload = true;

            // The unit flag is stored first and read back into isKg, so every later check and
            // conversion in this branch follows the chosen unit.
            AppPref.setKglb(this, this.isKglb);

            Boolean isKg = AppPref.isKglb(this);

            if (isKg == true) {
                String str_height1 = height.getText().toString();
                String str_birthdate = birthdate.getText().toString();

                // An empty birth date also stops the save and shows the same height message.
                if (str_height1.isEmpty() || str_birthdate.isEmpty()) {
                    Toast.makeText(EditUserProfileActivity.this, "Height should not empty", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                String str_height1 = height.getText().toString();
                String str_height2 = height_inch.getText().toString();
                String str_birthdate = birthdate.getText().toString();

                if (str_height1.isEmpty() || str_height2.isEmpty() || str_birthdate.isEmpty()) {
                    Toast.makeText(EditUserProfileActivity.this, "Height should not empty", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (isKg == true) {
                // In metric mode the height must be above zero; in imperial mode the feet must be
                // above zero, while the inches may be zero but not negative.
                boolean isZeroheight1 = Float.parseFloat(height.getText().toString()) <= 0;
                if (isZeroheight1) {
                    Toast.makeText(EditUserProfileActivity.this, "Height should greater than zero", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                boolean isZeroheight1 = Float.parseFloat(height.getText().toString()) <= 0;
                boolean isZeroheight2 = Float.parseFloat(height_inch.getText().toString()) < 0;
                if (isZeroheight1 || isZeroheight2) {
                    Toast.makeText(EditUserProfileActivity.this, "Height should greater than zero", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Sex and birth date are written only once every check above has passed.
            AppPref.setMale(this, ismale);
            AppPref.setBirthdate(this, date_in_milis);

            // In imperial mode this value is the feet count and goes unused; only the metric
            // branch stores it.
            int _heightInCm = Integer.parseInt(height.getText().toString());

            if (isKg == true) {
                AppPref.setheightInCm(this, _heightInCm);
                // The inch value is derived from centimetres and rounded, so both stored heights
                // describe the same height.
                AppPref.setheightInInch(this, (int) Math.round(Calc_Formula.convertCmToInch(_heightInCm)));
            } else {
                int ft = Integer.parseInt(height.getText().toString());
                int inch = Integer.parseInt(height_inch.getText().toString());

                int tempinch = (int) Calc_Formula.convertFootToInch(ft);
                int inchTotal = inch + tempinch;
                AppPref.setheightInInch(this, inchTotal);

                double _heightInCm1 = Calc_Formula.convertInchToCm(inchTotal);
                // Centimetres are rounded here with Math.round, unlike the truncating cast in the
                // kg toggle, so 170.9 is saved as 171.
                AppPref.setheightInCm(this, (int) Math.round(_heightInCm1));
            }
            // Starts a new settings screen and finishes this one, so the edit screen does not stay
            // on the back stack.
            startActivity((new Intent(getApplicationContext(), SettingActivty.class)));
            finish();
        }
    }

    private void setBtnBack() {
        // Each view picks one of two drawables or colours from ismale or isKglb; the selected unit
        // button gets gradiante_gotit with white text, and the other gets maleback with dark blue
        // text.
        this.male.setImageDrawable(this.ismale ? getResources().getDrawable(R.drawable.male) : getResources().getDrawable(R.drawable.maleunselected));
        this.female.setImageDrawable(this.ismale ? getResources().getDrawable(R.drawable.female4) : getResources().getDrawable(R.drawable.female3));
        this.kg.setBackground(this.isKglb ? getResources().getDrawable(R.drawable.gradiante_gotit) : getResources().getDrawable(R.drawable.maleback));
        this.kg.setTextColor(this.isKglb ? getResources().getColor(R.color.white) : getResources().getColor(R.color.darkblue));
        lb.setTextColor(this.isKglb ? getResources().getColor(R.color.darkblue) : getResources().getColor(R.color.white));
        lb.setBackground(this.isKglb ? getResources().getDrawable(R.drawable.maleback) : getResources().getDrawable(R.drawable.gradiante_gotit));
    }
}
