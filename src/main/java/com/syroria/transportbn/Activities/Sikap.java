/*
 * Search screen built around a two-page ViewPager filled by SearchPagerAdapter, with two buttons
 * above it that switch pages. selectButton restyles those buttons so the chosen one is black with
 * white text and the other is gray. showRetrieveDateFragment opens a date picker dialog,
 * pre-filled from the dob_et field when that field holds a date. Pressing back leaves this screen
 * and also opens MainActivity.
 */
package com.syroria.transportbn.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.syroria.transportbn.Adapter.DatabaseAdapter;
import com.syroria.transportbn.Adapter.SearchPagerAdapter;
import com.syroria.transportbn.Fragments.RetrieveDateFragment;
import com.syroria.transportbn.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Sikap extends AppCompatActivity {

    ImageView iv_menu, iv_back, iv_home;

    /**
     * One static field shared by every instance; each onCreate overwrites it with an adapter built
     * on the current activity.
     */
    private static DatabaseAdapter mDb;

    SearchPagerAdapter pagerAdapter;

    ViewPager mViewPager;

    /**
     * Set for 500 ms after a tap, so a quick second tap does not open a second date dialog.
     */
    private boolean dateFragVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sikap);

        this.iv_menu = findViewById(R.id.iv_menu);
        this.iv_home = findViewById(R.id.iv_home);


        this.iv_back = findViewById(R.id.iv_back);
        this.iv_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Sikap.this.onBackPressed();
            }
        });
        this.iv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sikap.this.startActivity(new Intent(Sikap.this, Humberg_menu.class));
            }
        });
        this.iv_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sikap.this.startActivity(new Intent(Sikap.this, MainActivity.class));
            }
        });

        mDb = new DatabaseAdapter(this);
        mViewPager = findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new SearchPagerAdapter(this, fm);
        // The adapter is attached before buttonPager wires the buttons that move between its
        // pages.
        mViewPager.setAdapter(pagerAdapter);
        buttonPager();


//---------------------for getting heigt and width--------------------------

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        RelativeLayout relativeLayout = findViewById(R.id.base_layout);
    }


    @Override
    public void onBackPressed() {

        // Default back handling closes this activity, and MainActivity is then started, so back
        // always lands on the main screen.
        super.onBackPressed();
        Intent i = new Intent(Sikap.this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Public, taking a View, which is the signature a layout onClick attribute needs.
     */
    public void showRetrieveDateFragment(View view) {

        if (!dateFragVisible) {
            dateFragVisible = true;
            // The flag is cleared on the scheduler's own thread after 500 ms. Shutting down right
            // after scheduling still lets that delayed task run, because the executor keeps
            // delayed tasks after shutdown by default.
            ScheduledExecutorService scheduler =
                    Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(new Runnable() {
                public void run() {
                    dateFragVisible = false;
                }
            }, 500, TimeUnit.MILLISECONDS);
            scheduler.shutdown();

            DialogFragment newFragment = new RetrieveDateFragment();
            Bundle bundle = new Bundle();

            EditText dob = findViewById(R.id.dob_et);
            // Only pre-fills when the field exists and is not empty. If parsing fails, the stack
            // trace is printed and the bundle stays empty, so the dialog receives no d, m or y
            // keys.
            if(dob != null && !dob.getText().toString().isEmpty()) {
                SimpleDateFormat sdfSource = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(sdfSource.parse(dob.getText().toString()));

                    // Example: "07/03/1990" gives d=7, m=2 and y=1990, because Calendar months
                    // count from zero. The parser is lenient, so "31/02/2020" rolls over to 2
                    // March.
                    bundle.putInt("d", calendar.get(Calendar.DAY_OF_MONTH));
                    bundle.putInt("m", calendar.get(Calendar.MONTH));
                    bundle.putInt("y", calendar.get(Calendar.YEAR));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            //--- If the user already has a date of birth, populate the dialog's fields
            newFragment.setArguments(bundle);
            newFragment.show(getSupportFragmentManager(), "datePicker");
        }
    }

    /**
     * searchdps starts selected, but only its selected state is set here, not its colours. The
     * buttons only change the page; their styling comes from selectButton.
     */
    private void buttonPager() {
        final Button searchdps = findViewById(R.id.searchdps);
        final Button searchappeal = findViewById(R.id.searchappeal);
        searchdps.setSelected(true);
        searchdps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        searchappeal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * 0 styles searchdps as chosen and 1 styles searchappeal; any other value leaves both buttons
     * unchanged.
     */
    public void selectButton(int buttonNumber) {
        Button sikap_carsearch = findViewById(R.id.searchdps);
        Button searchappeal = findViewById(R.id.searchappeal);
        switch (buttonNumber) {
            case 0:
                searchappeal.setSelected(false);
                sikap_carsearch.setSelected(true);
                sikap_carsearch.setTextColor(getResources().getColor(R.color.colorWhite));
                sikap_carsearch.setBackgroundResource(R.color.colorBlack);
                searchappeal.setTextColor(getResources().getColor(R.color.colorBlack));
                searchappeal.setBackgroundResource(R.color.colorGray);
                break;

            case 1:
                searchappeal.setSelected(true);
                sikap_carsearch.setSelected(false);
                searchappeal.setTextColor(getResources().getColor(R.color.colorWhite));
                searchappeal.setBackgroundResource(R.color.colorBlack);
                sikap_carsearch.setTextColor(getResources().getColor(R.color.colorBlack));
                sikap_carsearch.setBackgroundResource(R.color.colorGray);
                break;
        }
    }

    /**
     * Opens the file at path with any app that views application/pdf. The start goes through the
     * application context, which is why FLAG_ACTIVITY_NEW_TASK is set; setFlags replaces the flags
     * rather than adding to them.
     */
    private void pdfView(String path) {
        File pdfFileName = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pdfFileName), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException someException) {
            Toast.makeText(this, "Please download a PDF Reader to view.", Toast.LENGTH_SHORT).show();
        }
    }
}
