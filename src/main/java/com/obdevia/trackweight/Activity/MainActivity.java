package com.obdevia.trackweight.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdevia.trackweight.Adapter.HistoryAdapter;
import com.obdevia.trackweight.Fragment.BMI_Calc_Fragment;
import com.obdevia.trackweight.Fragment.BodyFatPercent_Fragment;
import com.obdevia.trackweight.Fragment.DietCalories_BMR_Fragment;
import com.obdevia.trackweight.Fragment.WaistToHeight_Fragment;
import com.obdevia.trackweight.Fragment.WeightTracker_Fragment;
import com.obdevia.trackweight.Model.Weight_History;
import com.obdevia.trackweight.R;
import com.obdevia.trackweight.Utils.Ad_Constants;
import com.obdevia.trackweight.Utils.AppPref;
import com.obdevia.trackweight.Utils.DatabaseHelper;
import com.obdevia.trackweight.Utils.RecycleItemClick;

import java.util.ArrayList;

/**
 * Main screen. The toolbar menu swaps the dashboard and the calculators in the container, shows
 * the weight history list in its place, or opens the settings.
 */
public class MainActivity extends AppCompatActivity implements RecycleItemClick {

    /**
     * The last created main screen. Ad_Constants.LoadAd builds its interstitial with it.
     */
    public static Context context;
    /**
     * Set by the profile screen's goal button, so the first goal save does not count toward
     * Ad_Constants.adcount.
     */
    public static boolean isFirstAd = false;

    Toolbar toolbar;
    FrameLayout container;
    RecyclerView recyclerHistory;
    RelativeLayout adview;
    DatabaseHelper db;
    ArrayList<Weight_History> weight_histories = new ArrayList<Weight_History>();
    HistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        db = new DatabaseHelper(context);
        adview = findViewById(R.id.adView);
        Ad_Constants.loadBannerAd(context, adview);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        container = findViewById(R.id.container);
        recyclerHistory = findViewById(R.id.recyclerHistory);
        recyclerHistory.setLayoutManager(new LinearLayoutManager(context));
        historyAdapter = new HistoryAdapter(context, weight_histories, this);
        recyclerHistory.setAdapter(historyAdapter);

        showFragment(new WeightTracker_Fragment());

        // The profile screen cannot be left without saving, and a password can only be set in
        // the settings afterwards, so at most one of the two applies.
        if (AppPref.isFirstLaunch(context)) {
            startActivity(new Intent(context, UserProfileActivity.class));
        } else if (AppPref.getPassword(context) != null) {
            askPassword();
        }
    }

    /**
     * Asks for the stored password. The dialog cannot be cancelled and only closes on the right
     * password; a wrong one gives a toast and the dialog stays.
     */
    private void askPassword() {
        final EditText edtpassword = new EditText(context);
        edtpassword.setHint("Password");
        edtpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Enter password")
                .setView(edtpassword)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .create();
        dialog.show();
        // Set after show, so a wrong password does not close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtpassword.getText().toString().equals(AppPref.getPassword(context))) {
                    dialog.dismiss();
                } else {
                    edtpassword.setText("");
                    Toast.makeText(context, "Wrong password", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        recyclerHistory.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the rows again, so an entry added, edited or deleted shows in the list.
     */
    private void loadHistory() {
        weight_histories.clear();
        weight_histories.addAll(db.getHistoryData());
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_tracker:
                showFragment(new WeightTracker_Fragment());
                break;
            case R.id.menu_bmi:
                showFragment(new BMI_Calc_Fragment());
                break;
            case R.id.menu_bodyfat:
                showFragment(new BodyFatPercent_Fragment());
                break;
            case R.id.menu_diet:
                showFragment(new DietCalories_BMR_Fragment());
                break;
            case R.id.menu_waist:
                showFragment(new WaistToHeight_Fragment());
                break;
            case R.id.menu_history:
                container.setVisibility(View.GONE);
                recyclerHistory.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_setting:
                startActivity(new Intent(context, SettingActivty.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        setTitle(item.getTitle());
        return true;
    }

    @Override
    public void updateItem(int position) {
        Intent intent = new Intent(context, WeightEntryActivity.class);
        intent.putExtra("userdata", weight_histories.get(position));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void deleteItem(int position) {
        db.delete(weight_histories.get(position).getWh_id());
        loadHistory();
    }
}
