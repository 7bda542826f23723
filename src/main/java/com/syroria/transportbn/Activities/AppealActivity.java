/*
 * Shows one appeal search result over four pager pages, each with its own button. The Appeals
 * object is read from the intent once and kept in a field; getAppealsInfo hands out that same
 * object, and the pager adapter is given this activity, so its pages can reach it. Tapping button
 * i moves the pager to page i, and selectButton restyles the buttons, starting with page 0.
 * setDialog stores an AAppealFragment.AppealDialog on the activity.
 */
package com.syroria.transportbn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.syroria.transportbn.Adapter.AppealPagerAdapter;
import com.syroria.transportbn.Fragments.AAppealFragment;
import com.syroria.transportbn.R;
import com.syroria.transportbn.objects.Appeals;

/**
 * An appeal search's result on four pages (driver, offence, owner and vehicle, appeal), with a
 * button for each page. The intent carries bundle "bundled" holding the Appeals as "results".
 */
public class AppealActivity extends AppCompatActivity {
    ImageView iv_menu, iv_back, iv_home;
    ViewPager pager;
    AppealPagerAdapter pagerAdapter;
    Appeals appeals;
    AAppealFragment.AppealDialog dialog;
    Button[] pageButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        iv_menu = findViewById(R.id.iv_menu);
        iv_back = findViewById(R.id.iv_back);
        iv_home = findViewById(R.id.iv_home);

        // Read once, so the submitted flag set on it lasts while the screen is open.
        appeals = getIntent().getBundleExtra("bundled").getParcelable("results");

        pager = findViewById(R.id.pager);
        pagerAdapter = new AppealPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // The array order is the page order: index i must match the adapter's page i, because each
        // button's index is the page it opens.
        pageButtons = new Button[]{findViewById(R.id.adriver_btn), findViewById(R.id.aoffence_btn),
                findViewById(R.id.aownveh_btn), findViewById(R.id.aappeal_btn)};
        for (int i = 0; i < pageButtons.length; i++) {
            // A final copy per pass is needed because the anonymous listener can only capture
            // effectively final locals; button 2 keeps page 2.
            final int page = i;
            pageButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(page);
                }
            });
        }
        // Page 0 is styled at start because the pager also opens on item 0.
        selectButton(0);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AppealActivity.this, Humberg_menu.class));
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AppealActivity.this, MainActivity.class));
            }
        });
    }

    /**
     * Highlights the button of the page shown.
     */
    public void selectButton(int page) {
        // For example, selectButton(1) makes button 1 selected with white text on black, and
        // buttons 0, 2 and 3 unselected with black text on gray.
        for (int i = 0; i < pageButtons.length; i++) {
            pageButtons[i].setSelected(i == page);
            pageButtons[i].setTextColor(getResources().getColor(i == page ? R.color.colorWhite : R.color.colorBlack));
            pageButtons[i].setBackgroundResource(i == page ? R.color.colorBlack : R.color.colorGray);
        }
    }

    /**
     * Returns the activity's own object, not a copy, so changes made through it hold for this
     * activity instance.
     */
    public Appeals getAppealsInfo() {
        return appeals;
    }

    /**
     * Keeps only the latest dialog; a second call replaces the first.
     */
    public void setDialog(AAppealFragment.AppealDialog dialog) {
        this.dialog = dialog;
    }
}
