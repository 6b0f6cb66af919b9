/*
 * Settings screen that opens the profile editor, offers an ad-personalisation choice, and manages
 * an optional app password and a daily-notification switch, all stored through AppPref. onCreate
 * restores each switch from stored preferences before it attaches that switch's listener, so
 * restoring runs no validation and writes nothing back. The password switch saves a password only
 * after validation and clears it when turned off. The consent row opens a two-button dialog whose
 * answer is written to the consent SDK.
 */
package com.obdevia.trackweight.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.TwoButtonDialogListener;

public class SettingActivty extends AppCompatActivity {

    Context context;
    DatabaseHelper db;
    LinearLayout userprofile, adsSetting;
    RelativeLayout adview;
    Toolbar toolbar;
    SwitchCompat passwordtoogle;
    EditText password, confirmpassword;
    ImageView cancelactivity;
    SwitchCompat dialynotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        db = new DatabaseHelper(context);
        adview = findViewById(R.id.adView);
        Ad_Constants.loadBannerAd(context, adview);
        userprofile = findViewById(R.id.linearuser);
        adsSetting = findViewById(R.id.adsSetting);
        // The ad-consent row is shown only when the consent SDK places the request in the EEA or
        // an unknown location and the user is not ad-free. Otherwise it is hidden and gets no
        // click handler.
        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() && !AppPref.getIsAdfree(context)) {
            adsSetting.setVisibility(View.VISIBLE);
            adsSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else {
            adsSetting.setVisibility(View.GONE);
        }
        toolbar = findViewById(R.id.toolbarsetting);
        passwordtoogle = findViewById(R.id.swEnablePassword);
        password = findViewById(R.id.etPassword);
        confirmpassword = findViewById(R.id.etPasswordConfirm);
        dialynotification = findViewById(R.id.dailynotification);

        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        userprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, EditUserProfileActivity.class);
                startActivity(i);
            }
        });

        // A stored password means the lock is on, so the switch is checked and both boxes are
        // filled with the password. This runs before the switch listener is attached, so the
        // password is not validated or saved again.
        if (AppPref.getPassword(getApplicationContext()) != null) {
            passwordtoogle.setChecked(true);
            password.setText(AppPref.getPassword(getApplicationContext()));
            confirmpassword.setText(AppPref.getPassword(getApplicationContext()));
        }

        // The switch mirrors the stored daily-notification flag. It is set before its listener
        // below is attached, so nothing is written back here.
        if (AppPref.getDailyNotification(getApplicationContext()) == (Boolean.TRUE)) {
            dialynotification.setChecked(true);
        } else {
            dialynotification.setChecked(false);
        }

        passwordtoogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch off wipes both boxes and stores null, which the restore step
                // reads as "no password".
                if (!b) {
                    password.setText("");
                    confirmpassword.setText("");
                    AppPref.setPassword(getApplicationContext(), null);
                }
                if (b) {
                    // This message appears only when both boxes are empty; if just one is empty,
                    // the code falls through to the length and match checks. Each failure calls
                    // setChecked(false), which fires this listener again with b false and so
                    // clears both boxes and the stored password.
                    if (password.getText().toString().equals("") && confirmpassword.getText().toString().equals("")) {
                        passwordtoogle.setChecked(false);
                        Toast.makeText(getApplicationContext(), "Password should not empty", Toast.LENGTH_SHORT).show();
                    } else {
                        // Length is counted in characters. For example, "123" fails, while "1234"
                        // passes if the confirm box matches it exactly.
                        if (password.getText().toString().length() >= 4) {
                            if (password.getText().toString().equals(confirmpassword.getText().toString())) {
                                AppPref.setPassword(getApplicationContext(), password.getText().toString());
                            } else {
                                Toast.makeText(getApplicationContext(), "Both Passwords should same", Toast.LENGTH_SHORT).show();
                                passwordtoogle.setChecked(false);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Password must be greater than 3 digit", Toast.LENGTH_SHORT).show();
                            passwordtoogle.setChecked(false);
                        }
                    }
                }
            }
        });


        dialynotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same value is written through two separate AppPref setters.
                AppPref.setDAILY(getApplicationContext(), isChecked);
                AppPref.setDailyNotification(getApplicationContext(), isChecked);
            }
        });
    }

    private void showDialog() {
        // The first argument is false here, while the splash screen passes true. Cancelling does
        // nothing, so the stored consent changes only on OK.
        Ad_Constants.showPersonalizeDialog(false, context, context.getString(R.string.app_name), getString(R.string.app_description1), getString(R.string.app_description2), getString(R.string.app_description3), new TwoButtonDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(boolean isPositive) {
                // A positive answer stores personalised consent and a negative one stores
                // non-personalised. Ad_Constants.setnpa then runs after the new status is stored.
                if (isPositive) {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                } else {
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }
                Ad_Constants.setnpa(context);
            }
        });
    }
}
